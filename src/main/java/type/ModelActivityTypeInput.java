/*
 * Filters on an event's activity type with optional equal (eq) and not-equal (ne) operands,
 * written as a nested input object. The Builder starts both operands absent, and the marshaller
 * writes only those whose setter was called, each as the constant's name or as null when set to
 * null. With no setter called it writes an object with no fields.
 */
package type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

import javax.annotation.Nullable;

public final class ModelActivityTypeInput implements InputType {
  private final Input<ActivityType> eq;

  private final Input<ActivityType> ne;

  ModelActivityTypeInput(Input<ActivityType> eq, Input<ActivityType> ne) {
    this.eq = eq;
    this.ne = ne;
  }

  public @Nullable ActivityType eq() {
    return this.eq.value;
  }

  public @Nullable ActivityType ne() {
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
        if (ModelActivityTypeInput.this.eq.defined) {
          // For example eq(ActivityType.recall_status) writes eq as the string "recall_status"; ne
          // stays out unless its setter was called.
          writer.writeString("eq", ModelActivityTypeInput.this.eq.value != null ? ((ActivityType) ModelActivityTypeInput.this.eq.value).name() : null);
        }
        if (ModelActivityTypeInput.this.ne.defined) {
          writer.writeString("ne", ModelActivityTypeInput.this.ne.value != null ? ((ActivityType) ModelActivityTypeInput.this.ne.value).name() : null);
        }
      }
    };
  }

  public static final class Builder {
    private Input<ActivityType> eq = Input.absent();

    private Input<ActivityType> ne = Input.absent();

    Builder() {
    }

    public Builder eq(@Nullable ActivityType eq) {
      this.eq = Input.fromNullable(eq);
      return this;
    }

    public Builder ne(@Nullable ActivityType ne) {
      this.ne = Input.fromNullable(ne);
      return this;
    }

    /**
     * Performs no checks, so both, one or neither operand may be set.
     */
    public ModelActivityTypeInput build() {
      return new ModelActivityTypeInput(this.eq, this.ne);
    }
  }
}
