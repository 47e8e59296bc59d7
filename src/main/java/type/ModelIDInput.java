/*
 * Holds the two operands of an ID filter and writes them as a GraphQL input object. The Builder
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
 * Filter on an ID field with optional eq and ne operands.
 */
public final class ModelIDInput implements InputType {
  private final Input<String> eq;

  private final Input<String> ne;

  ModelIDInput(Input<String> eq, Input<String> ne) {
    this.eq = eq;
    this.ne = ne;
  }

  public @Nullable String eq() {
    return this.eq.value;
  }

  public @Nullable String ne() {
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
        if (ModelIDInput.this.eq.defined) {
          // IDs are written through writeCustom with CustomType.ID, which that enum maps to a Java
          // String under the scalar name "ID".
          writer.writeCustom("eq", CustomType.ID, ModelIDInput.this.eq.value);
        }
        if (ModelIDInput.this.ne.defined) {
          writer.writeCustom("ne", CustomType.ID, ModelIDInput.this.ne.value);
        }
      }
    };
  }

  public static final class Builder {
    /**
     * Stays absent unless eq() is called, so a filter built with only ne writes just "ne".
     */
    private Input<String> eq = Input.absent();

    private Input<String> ne = Input.absent();

    Builder() {
    }

    public Builder eq(@Nullable String eq) {
      this.eq = Input.fromNullable(eq);
      return this;
    }

    public Builder ne(@Nullable String ne) {
      this.ne = Input.fromNullable(ne);
      return this;
    }

    public ModelIDInput build() {
      return new ModelIDInput(this.eq, this.ne);
    }
  }
}
