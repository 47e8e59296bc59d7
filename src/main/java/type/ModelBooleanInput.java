/*
 * Holds the two operands of a Boolean filter and writes them as a GraphQL input object. The
 * Builder starts eq and ne as absent and its setters replace them. build() passes both to the
 * package-private constructor, and marshaller() writes only the operands marked defined.
 */
package type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Filter on a Boolean field with optional eq and ne operands.
 */
public final class ModelBooleanInput implements InputType {
  private final Input<Boolean> eq;

  private final Input<Boolean> ne;

  ModelBooleanInput(Input<Boolean> eq, Input<Boolean> ne) {
    this.eq = eq;
    this.ne = ne;
  }

  public @Nullable Boolean eq() {
    return this.eq.value;
  }

  public @Nullable Boolean ne() {
    return this.ne.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // The check is on defined, not on the value, so an operand never set on the Builder is
        // left out of the written object.
        if (ModelBooleanInput.this.eq.defined) {
          writer.writeBoolean("eq", ModelBooleanInput.this.eq.value);
        }
        if (ModelBooleanInput.this.ne.defined) {
          writer.writeBoolean("ne", ModelBooleanInput.this.ne.value);
        }
      }
    };
  }

  public static final class Builder {
    /**
     * Stays absent unless eq() is called, so a filter built with only ne writes just "ne".
     */
    private Input<Boolean> eq = Input.absent();

    private Input<Boolean> ne = Input.absent();

    Builder() {
    }

    public Builder eq(@Nullable Boolean eq) {
      this.eq = Input.fromNullable(eq);
      return this;
    }

    public Builder ne(@Nullable Boolean ne) {
      this.ne = Input.fromNullable(ne);
      return this;
    }

    public ModelBooleanInput build() {
      return new ModelBooleanInput(this.eq, this.ne);
    }
  }
}
