/*
 * Holds the two operands of an Int filter and writes them as a GraphQL input object. The Builder
 * starts eq and ne as absent and its setters replace them. build() passes both to the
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
 * Filter on an Int field with optional eq and ne operands.
 */
public final class ModelIntInput implements InputType {
  private final Input<Integer> eq;

  private final Input<Integer> ne;

  ModelIntInput(Input<Integer> eq, Input<Integer> ne) {
    this.eq = eq;
    this.ne = ne;
  }

  public @Nullable Integer eq() {
    return this.eq.value;
  }

  public @Nullable Integer ne() {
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
        if (ModelIntInput.this.eq.defined) {
          writer.writeInt("eq", ModelIntInput.this.eq.value);
        }
        if (ModelIntInput.this.ne.defined) {
          writer.writeInt("ne", ModelIntInput.this.ne.value);
        }
      }
    };
  }

  public static final class Builder {
    /**
     * Stays absent unless eq() is called, so a filter built with only ne writes just "ne".
     */
    private Input<Integer> eq = Input.absent();

    private Input<Integer> ne = Input.absent();

    Builder() {
    }

    public Builder eq(@Nullable Integer eq) {
      this.eq = Input.fromNullable(eq);
      return this;
    }

    public Builder ne(@Nullable Integer ne) {
      this.ne = Input.fromNullable(ne);
      return this;
    }

    public ModelIntInput build() {
      return new ModelIntInput(this.eq, this.ne);
    }
  }
}
