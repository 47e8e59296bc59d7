/*
 * Carries the fields for creating an event and writes them out as a GraphQL input object through
 * Apollo's input marshalling. Callers fill a Builder, whose build() rejects a missing account
 * number or activity type and passes its Input wrappers to the package-private constructor. At
 * send time the marshaller writes the two required fields unconditionally and each optional field
 * only when its setter was called. An untouched field is left out, while a setter given null
 * writes an explicit null.
 */
package type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class CreateEventInput implements InputType {
  /**
   * Optional fields are Input wrappers so that "never set" (defined false) stays distinct from
   * "set to null"; accessors such as id() return null in both cases.
   */
  private final Input<String> id;

  private final @Nonnull String account_number;

  private final Input<String> sort_key;

  private final @Nonnull ActivityType activity_type;

  private final Input<String> message;

  private final Input<Boolean> read_horizon;

  private final Input<String> meta;

  private final Input<Integer> ttl;

  /**
   * Package-private, so code outside this package has to go through the Builder, whose build()
   * null-checks the two required arguments first.
   */
  CreateEventInput(Input<String> id, @Nonnull String account_number, Input<String> sort_key,
      @Nonnull ActivityType activity_type, Input<String> message, Input<Boolean> read_horizon,
      Input<String> meta, Input<Integer> ttl) {
    this.id = id;
    this.account_number = account_number;
    this.sort_key = sort_key;
    this.activity_type = activity_type;
    this.message = message;
    this.read_horizon = read_horizon;
    this.meta = meta;
    this.ttl = ttl;
  }

  public @Nullable String id() {
    return this.id.value;
  }

  public @Nonnull String account_number() {
    return this.account_number;
  }

  public @Nullable String sort_key() {
    return this.sort_key.value;
  }

  public @Nonnull ActivityType activity_type() {
    return this.activity_type;
  }

  public @Nullable String message() {
    return this.message.value;
  }

  public @Nullable Boolean read_horizon() {
    return this.read_horizon.value;
  }

  public @Nullable String meta() {
    return this.meta.value;
  }

  public @Nullable Integer ttl() {
    return this.ttl.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    // Reads the final fields each time it runs, so marshalling the same instance twice writes the
    // same output.
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (CreateEventInput.this.id.defined) {
          // The cast and null test only pass the value through: builder().id(null) writes "id":
          // null, while never calling id() writes no id key at all.
          writer.writeString("id", CreateEventInput.this.id.value != null ? (String) CreateEventInput.this.id.value : null);
        }
        // Written without a defined check because build() has already rejected a null account
        // number.
        writer.writeString("account_number", CreateEventInput.this.account_number);
        if (CreateEventInput.this.sort_key.defined) {
          writer.writeString("sort_key", CreateEventInput.this.sort_key.value != null ? (String) CreateEventInput.this.sort_key.value : null);
        }
        // Sent as the constant's name, so ActivityType.read_receipt goes out as "read_receipt";
        // renaming a constant changes what is sent.
        writer.writeString("activity_type", CreateEventInput.this.activity_type.name());
        if (CreateEventInput.this.message.defined) {
          writer.writeString("message", CreateEventInput.this.message.value != null ? (String) CreateEventInput.this.message.value : null);
        }
        if (CreateEventInput.this.read_horizon.defined) {
          // A read_horizon set to null is written as an explicit null boolean rather than false.
          writer.writeBoolean("read_horizon", CreateEventInput.this.read_horizon.value != null ? (Boolean) CreateEventInput.this.read_horizon.value : null);
        }
        if (CreateEventInput.this.meta.defined) {
          writer.writeString("meta", CreateEventInput.this.meta.value != null ? (String) CreateEventInput.this.meta.value : null);
        }
        if (CreateEventInput.this.ttl.defined) {
          writer.writeInt("ttl", CreateEventInput.this.ttl.value != null ? (Integer) CreateEventInput.this.ttl.value : null);
        }
      }
    };
  }

  /**
   * Every optional field starts absent and the two required fields start null until their setters
   * run.
   */
  public static final class Builder {
    private Input<String> id = Input.absent();

    private @Nonnull String account_number;

    private Input<String> sort_key = Input.absent();

    private @Nonnull ActivityType activity_type;

    private Input<String> message = Input.absent();

    private Input<Boolean> read_horizon = Input.absent();

    private Input<String> meta = Input.absent();

    private Input<Integer> ttl = Input.absent();

    Builder() {
    }

    public Builder id(@Nullable String id) {
      // fromNullable marks the field defined even for a null id, which is what makes the
      // marshaller write an explicit null.
      this.id = Input.fromNullable(id);
      return this;
    }

    public Builder account_number(@Nonnull String account_number) {
      this.account_number = account_number;
      return this;
    }

    public Builder sort_key(@Nullable String sort_key) {
      this.sort_key = Input.fromNullable(sort_key);
      return this;
    }

    public Builder activity_type(@Nonnull ActivityType activity_type) {
      this.activity_type = activity_type;
      return this;
    }

    public Builder message(@Nullable String message) {
      this.message = Input.fromNullable(message);
      return this;
    }

    public Builder read_horizon(@Nullable Boolean read_horizon) {
      this.read_horizon = Input.fromNullable(read_horizon);
      return this;
    }

    public Builder meta(@Nullable String meta) {
      this.meta = Input.fromNullable(meta);
      return this;
    }

    public Builder ttl(@Nullable Integer ttl) {
      this.ttl = Input.fromNullable(ttl);
      return this;
    }

    public CreateEventInput build() {
      // Throws with the given message if account_number or activity_type was never set or was set
      // to null.
      Utils.checkNotNull(this.account_number, "account_number == null");
      Utils.checkNotNull(this.activity_type, "activity_type == null");
      // Later setter calls on this Builder replace its fields with new values, so an instance
      // already built keeps the values it was given.
      return new CreateEventInput(this.id, this.account_number, this.sort_key, this.activity_type, this.message, this.read_horizon, this.meta, this.ttl);
    }
  }
}
