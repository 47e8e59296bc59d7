/*
 * Builds a GraphQL filter object for event queries and serializes it for the Apollo client. The
 * Builder collects one condition object per field, each wrapped in Input so that a field never set
 * stays absent. build() hands these wrappers to the package-private constructor, and marshaller()
 * later walks every field, writing only the defined ones. The and, or and not fields hold nested
 * filters of this same type, so marshalling recurses through each nested filter's own marshaller,
 * which lets callers compose boolean trees of conditions.
 */
package type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Input type for filtering events.
 */
public final class ModelEventFilterInput implements InputType {
  /**
   * Each field separates absent, which is left out of the request, from defined; a defined field
   * may still hold null, and that null is then sent explicitly.
   */
  private final Input<ModelIDInput> id;

  private final Input<ModelStringInput> account_number;

  private final Input<ModelStringInput> sort_key;

  private final Input<ModelActivityTypeInput> activity_type;

  private final Input<ModelStringInput> message;

  private final Input<ModelBooleanInput> read_horizon;

  private final Input<ModelStringInput> meta;

  private final Input<ModelIntInput> expires;

  private final Input<ModelIntInput> ttl;

  /**
   * Holds sub-filters of this same type; and and or take lists, while not takes a single filter.
   */
  private final Input<List<ModelEventFilterInput>> and;

  private final Input<List<ModelEventFilterInput>> or;

  private final Input<ModelEventFilterInput> not;

  /**
   * Package-private, so instances come from Builder.build(); the wrappers are stored as given and
   * must not be null, since the accessors and the marshaller dereference them.
   */
  ModelEventFilterInput(Input<ModelIDInput> id, Input<ModelStringInput> account_number,
      Input<ModelStringInput> sort_key, Input<ModelActivityTypeInput> activity_type,
      Input<ModelStringInput> message, Input<ModelBooleanInput> read_horizon,
      Input<ModelStringInput> meta, Input<ModelIntInput> expires, Input<ModelIntInput> ttl,
      Input<List<ModelEventFilterInput>> and, Input<List<ModelEventFilterInput>> or,
      Input<ModelEventFilterInput> not) {
    this.id = id;
    this.account_number = account_number;
    this.sort_key = sort_key;
    this.activity_type = activity_type;
    this.message = message;
    this.read_horizon = read_horizon;
    this.meta = meta;
    this.expires = expires;
    this.ttl = ttl;
    this.and = and;
    this.or = or;
    this.not = not;
  }

  /**
   * Accessors unwrap the Input, so an absent field and one set explicitly to null both return
   * null; only the marshaller sees the difference.
   */
  @Nullable
  public ModelIDInput id() {
    return id.value;
  }

  @Nullable
  public ModelStringInput account_number() {
    return account_number.value;
  }

  @Nullable
  public ModelStringInput sort_key() {
    return sort_key.value;
  }

  @Nullable
  public ModelActivityTypeInput activity_type() {
    return activity_type.value;
  }

  @Nullable
  public ModelStringInput message() {
    return message.value;
  }

  @Nullable
  public ModelBooleanInput read_horizon() {
    return read_horizon.value;
  }

  @Nullable
  public ModelStringInput meta() {
    return meta.value;
  }

  @Nullable
  public ModelIntInput expires() {
    return expires.value;
  }

  @Nullable
  public ModelIntInput ttl() {
    return ttl.value;
  }

  @Nullable
  public List<ModelEventFilterInput> and() {
    return and.value;
  }

  @Nullable
  public List<ModelEventFilterInput> or() {
    return or.value;
  }

  @Nullable
  public ModelEventFilterInput not() {
    return not.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    // Fields are written in declaration order, and a defined field with a null value is written as
    // null rather than skipped. For example, builder().message(null) yields a message entry of
    // null, while an untouched meta produces no entry at all.
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (id.defined) {
          writer.writeObject("id", id.value != null ? id.value.marshaller() : null);
        }
        if (account_number.defined) {
          writer.writeObject("account_number", account_number.value != null ? account_number.value.marshaller() : null);
        }
        if (sort_key.defined) {
          writer.writeObject("sort_key", sort_key.value != null ? sort_key.value.marshaller() : null);
        }
        if (activity_type.defined) {
          writer.writeObject("activity_type", activity_type.value != null ? activity_type.value.marshaller() : null);
        }
        if (message.defined) {
          writer.writeObject("message", message.value != null ? message.value.marshaller() : null);
        }
        if (read_horizon.defined) {
          writer.writeObject("read_horizon", read_horizon.value != null ? read_horizon.value.marshaller() : null);
        }
        if (meta.defined) {
          writer.writeObject("meta", meta.value != null ? meta.value.marshaller() : null);
        }
        if (expires.defined) {
          writer.writeObject("expires", expires.value != null ? expires.value.marshaller() : null);
        }
        if (ttl.defined) {
          writer.writeObject("ttl", ttl.value != null ? ttl.value.marshaller() : null);
        }
        if (and.defined) {
          // A ListWriter is created only when the list is non-null; its callback marshals each
          // element through that element's own marshaller, so a null element makes
          // $item.marshaller() throw a NullPointerException.
          writer.writeList("and", and.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (ModelEventFilterInput $item : and.value) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
        }
        if (or.defined) {
          // Same pattern as and: a defined null list is written as null, an empty list as an empty
          // list.
          writer.writeList("or", or.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (ModelEventFilterInput $item : or.value) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          } : null);
        }
        if (not.defined) {
          // not recurses into one nested filter, so not(not(x)) marshals x two levels deep.
          writer.writeObject("not", not.value != null ? not.value.marshaller() : null);
        }
      }
    };
  }

  /**
   * Every field starts absent, so build() with no setters called yields a filter whose marshaller
   * writes nothing.
   */
  public static final class Builder {
    private Input<ModelIDInput> id = Input.absent();

    private Input<ModelStringInput> account_number = Input.absent();

    private Input<ModelStringInput> sort_key = Input.absent();

    private Input<ModelActivityTypeInput> activity_type = Input.absent();

    private Input<ModelStringInput> message = Input.absent();

    private Input<ModelBooleanInput> read_horizon = Input.absent();

    private Input<ModelStringInput> meta = Input.absent();

    private Input<ModelIntInput> expires = Input.absent();

    private Input<ModelIntInput> ttl = Input.absent();

    private Input<List<ModelEventFilterInput>> and = Input.absent();

    private Input<List<ModelEventFilterInput>> or = Input.absent();

    private Input<ModelEventFilterInput> not = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the field defined even for null, so calling a setter with null
     * sends an explicit null instead of omitting the field; once a setter has been called, the
     * builder offers no way to make that field absent again.
     */
    public Builder id(@Nullable ModelIDInput id) {
      this.id = Input.fromNullable(id);
      return this;
    }

    public Builder account_number(@Nullable ModelStringInput account_number) {
      this.account_number = Input.fromNullable(account_number);
      return this;
    }

    public Builder sort_key(@Nullable ModelStringInput sort_key) {
      this.sort_key = Input.fromNullable(sort_key);
      return this;
    }

    public Builder activity_type(@Nullable ModelActivityTypeInput activity_type) {
      this.activity_type = Input.fromNullable(activity_type);
      return this;
    }

    public Builder message(@Nullable ModelStringInput message) {
      this.message = Input.fromNullable(message);
      return this;
    }

    public Builder read_horizon(@Nullable ModelBooleanInput read_horizon) {
      this.read_horizon = Input.fromNullable(read_horizon);
      return this;
    }

    public Builder meta(@Nullable ModelStringInput meta) {
      this.meta = Input.fromNullable(meta);
      return this;
    }

    public Builder expires(@Nullable ModelIntInput expires) {
      this.expires = Input.fromNullable(expires);
      return this;
    }

    public Builder ttl(@Nullable ModelIntInput ttl) {
      this.ttl = Input.fromNullable(ttl);
      return this;
    }

    /**
     * An empty list is defined and non-null, so marshal writes an empty and list rather than
     * omitting it.
     */
    public Builder and(@Nullable List<ModelEventFilterInput> and) {
      this.and = Input.fromNullable(and);
      return this;
    }

    public Builder or(@Nullable List<ModelEventFilterInput> or) {
      this.or = Input.fromNullable(or);
      return this;
    }

    public Builder not(@Nullable ModelEventFilterInput not) {
      this.not = Input.fromNullable(not);
      return this;
    }

    /**
     * No field is required, so build() checks nothing and accepts any combination, including none.
     */
    public ModelEventFilterInput build() {
      return new ModelEventFilterInput(id, account_number, sort_key, activity_type, message, read_horizon, meta, expires, ttl, and, or, not);
    }
  }
}
