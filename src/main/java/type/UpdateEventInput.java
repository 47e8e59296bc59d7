/*
 * Carries the fields of an event update argument and serializes them as scalars for the Apollo
 * client. The id is a plain required String, checked in Builder.build(), while every other field
 * is wrapped in Input so the marshaller can leave out fields the caller never set. Callers fill a
 * Builder and call build(); the resulting object's marshaller writes id first, then each defined
 * field, with the enum written as its constant name.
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

/**
 * Input collection for updating an event.
 */
public final class UpdateEventInput implements InputType {
  /**
   * The only required field: it is kept as a bare String rather than an Input, so it is written
   * unconditionally.
   */
  @Nonnull
  private final String id;

  /**
   * Absent means the field is left out of the update; defined with null means it is written as an
   * explicit null.
   */
  private final Input<String> account_number;

  private final Input<String> sort_key;

  private final Input<ActivityType> activity_type;

  private final Input<String> message;

  private final Input<Boolean> read_horizon;

  private final Input<String> meta;

  private final Input<Integer> expires;

  private final Input<Integer> ttl;

  /**
   * Package-private; Builder.build() is the entry point and has already rejected a null id.
   */
  UpdateEventInput(@javax.annotation.Nonnull String id, Input<String> account_number,
      Input<String> sort_key, Input<ActivityType> activity_type, Input<String> message,
      Input<Boolean> read_horizon, Input<String> meta, Input<Integer> expires,
      Input<Integer> ttl) {
    this.id = id;
    this.account_number = account_number;
    this.sort_key = sort_key;
    this.activity_type = activity_type;
    this.message = message;
    this.read_horizon = read_horizon;
    this.meta = meta;
    this.expires = expires;
    this.ttl = ttl;
  }

  @Nonnull
  public String id() {
    return this.id;
  }

  @Nullable
  public String account_number() {
    return this.account_number.value;
  }

  @Nullable
  public String sort_key() {
    return this.sort_key.value;
  }

  @Nullable
  public ActivityType activity_type() {
    return this.activity_type.value;
  }

  @Nullable
  public String message() {
    return this.message.value;
  }

  @Nullable
  public Boolean read_horizon() {
    return this.read_horizon.value;
  }

  @Nullable
  public String meta() {
    return this.meta.value;
  }

  @Nullable
  public Integer expires() {
    return this.expires.value;
  }

  @Nullable
  public Integer ttl() {
    return this.ttl.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // id is always written, and the fields below are written only when defined. For example, a
        // builder given only id and ttl(60) yields just id and ttl.
        writer.writeString("id", id);
        if (account_number.defined) {
          writer.writeString("account_number", account_number.value);
        }
        if (sort_key.defined) {
          writer.writeString("sort_key", sort_key.value);
        }
        if (activity_type.defined) {
          // The enum is sent by its Java constant name via name(), so renaming a constant changes
          // the string sent; a null value stays null.
          writer.writeString("activity_type", activity_type.value != null ? activity_type.value.name() : null);
        }
        if (message.defined) {
          writer.writeString("message", message.value);
        }
        if (read_horizon.defined) {
          // read_horizon, expires and ttl are boxed, so the value, possibly null, goes straight to
          // the writer.
          writer.writeBoolean("read_horizon", read_horizon.value);
        }
        if (meta.defined) {
          writer.writeString("meta", meta.value);
        }
        if (expires.defined) {
          writer.writeInt("expires", expires.value);
        }
        if (ttl.defined) {
          writer.writeInt("ttl", ttl.value);
        }
      }
    };
  }

  /**
   * Unlike the optional fields, id has no default and stays null until id() is called.
   */
  public static final class Builder {
    @Nonnull
    private String id;

    private Input<String> account_number = Input.absent();

    private Input<String> sort_key = Input.absent();

    private Input<ActivityType> activity_type = Input.absent();

    private Input<String> message = Input.absent();

    private Input<Boolean> read_horizon = Input.absent();

    private Input<String> meta = Input.absent();

    private Input<Integer> expires = Input.absent();

    private Input<Integer> ttl = Input.absent();

    Builder() {
    }

    /**
     * Stored as given; a null passed here is caught only when build() runs.
     */
    public Builder id(@javax.annotation.Nonnull String id) {
      this.id = id;
      return this;
    }

    /**
     * Passing null marks the field defined, so it is written as null; never calling the setter
     * keeps the field absent.
     */
    public Builder account_number(@Nullable String account_number) {
      this.account_number = Input.fromNullable(account_number);
      return this;
    }

    public Builder sort_key(@Nullable String sort_key) {
      this.sort_key = Input.fromNullable(sort_key);
      return this;
    }

    public Builder activity_type(@Nullable ActivityType activity_type) {
      this.activity_type = Input.fromNullable(activity_type);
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

    public Builder expires(@Nullable Integer expires) {
      this.expires = Input.fromNullable(expires);
      return this;
    }

    public Builder ttl(@Nullable Integer ttl) {
      this.ttl = Input.fromNullable(ttl);
      return this;
    }

    public UpdateEventInput build() {
      // Throws with the message id == null before any object is built; the other fields need no
      // check because they default to absent.
      Utils.checkNotNull(id, "id == null");
      return new UpdateEventInput(id, account_number, sort_key, activity_type, message, read_horizon, meta, expires, ttl);
    }
  }
}
