/*
 * Builds a condition over event fields for a GraphQL request, where each field test is a nested
 * filter input and and, or and not combine further conditions of this same type into a tree. The
 * Builder leaves every slot absent until its setter is called and build() checks nothing, so any
 * mix of slots, including none, is accepted. Marshalling walks the tree: each defined slot writes
 * its nested object through that object's own marshaller, list slots write one object per element,
 * and a slot set to null writes an explicit null.
 */
package type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;

public final class ModelEventConditionInput implements InputType {
  /**
   * Each slot is wrapped in Input so an unset slot is left out of the written object while a slot
   * set to null is written as null.
   */
  private final Input<ModelStringInput> account_number;

  private final Input<ModelStringInput> sort_key;

  private final Input<ModelActivityTypeInput> activity_type;

  private final Input<ModelStringInput> message;

  private final Input<ModelBooleanInput> read_horizon;

  private final Input<ModelStringInput> meta;

  /**
   * expires can be tested here, although the create input has no field of that name to set.
   */
  private final Input<ModelIntInput> expires;

  private final Input<ModelIntInput> ttl;

  /**
   * and and or hold child conditions of this same type, so conditions nest to any depth; not holds
   * a single child condition.
   */
  private final Input<List<ModelEventConditionInput>> and;

  private final Input<List<ModelEventConditionInput>> or;

  private final Input<ModelEventConditionInput> not;

  /**
   * Package-private; instances come from the Builder, which passes its Input wrappers unchanged.
   */
  ModelEventConditionInput(Input<ModelStringInput> account_number, Input<ModelStringInput> sort_key,
      Input<ModelActivityTypeInput> activity_type, Input<ModelStringInput> message,
      Input<ModelBooleanInput> read_horizon, Input<ModelStringInput> meta,
      Input<ModelIntInput> expires, Input<ModelIntInput> ttl,
      Input<List<ModelEventConditionInput>> and, Input<List<ModelEventConditionInput>> or,
      Input<ModelEventConditionInput> not) {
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

  public @Nullable ModelStringInput account_number() {
    return this.account_number.value;
  }

  public @Nullable ModelStringInput sort_key() {
    return this.sort_key.value;
  }

  public @Nullable ModelActivityTypeInput activity_type() {
    return this.activity_type.value;
  }

  public @Nullable ModelStringInput message() {
    return this.message.value;
  }

  public @Nullable ModelBooleanInput read_horizon() {
    return this.read_horizon.value;
  }

  public @Nullable ModelStringInput meta() {
    return this.meta.value;
  }

  public @Nullable ModelIntInput expires() {
    return this.expires.value;
  }

  public @Nullable ModelIntInput ttl() {
    return this.ttl.value;
  }

  /**
   * Returns null both when and was never set and when it was set to null; only the marshaller
   * tells the two apart.
   */
  public @Nullable List<ModelEventConditionInput> and() {
    return this.and.value;
  }

  public @Nullable List<ModelEventConditionInput> or() {
    return this.or.value;
  }

  public @Nullable ModelEventConditionInput not() {
    return this.not.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    // Writes fields in a fixed order, with the logical combinators after all field filters.
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (ModelEventConditionInput.this.account_number.defined) {
          // The nested filter writes itself through its own marshaller, so account_number appears
          // as a nested object holding whatever that ModelStringInput writes.
          writer.writeObject("account_number", ModelEventConditionInput.this.account_number.value != null ? ((ModelStringInput) ModelEventConditionInput.this.account_number.value).marshaller() : null);
        }
        if (ModelEventConditionInput.this.sort_key.defined) {
          writer.writeObject("sort_key", ModelEventConditionInput.this.sort_key.value != null ? ((ModelStringInput) ModelEventConditionInput.this.sort_key.value).marshaller() : null);
        }
        if (ModelEventConditionInput.this.activity_type.defined) {
          writer.writeObject("activity_type", ModelEventConditionInput.this.activity_type.value != null ? ((ModelActivityTypeInput) ModelEventConditionInput.this.activity_type.value).marshaller() : null);
        }
        if (ModelEventConditionInput.this.message.defined) {
          writer.writeObject("message", ModelEventConditionInput.this.message.value != null ? ((ModelStringInput) ModelEventConditionInput.this.message.value).marshaller() : null);
        }
        if (ModelEventConditionInput.this.read_horizon.defined) {
          writer.writeObject("read_horizon", ModelEventConditionInput.this.read_horizon.value != null ? ((ModelBooleanInput) ModelEventConditionInput.this.read_horizon.value).marshaller() : null);
        }
        if (ModelEventConditionInput.this.meta.defined) {
          writer.writeObject("meta", ModelEventConditionInput.this.meta.value != null ? ((ModelStringInput) ModelEventConditionInput.this.meta.value).marshaller() : null);
        }
        if (ModelEventConditionInput.this.expires.defined) {
          writer.writeObject("expires", ModelEventConditionInput.this.expires.value != null ? ((ModelIntInput) ModelEventConditionInput.this.expires.value).marshaller() : null);
        }
        if (ModelEventConditionInput.this.ttl.defined) {
          writer.writeObject("ttl", ModelEventConditionInput.this.ttl.value != null ? ((ModelIntInput) ModelEventConditionInput.this.ttl.value).marshaller() : null);
        }
        if (ModelEventConditionInput.this.and.defined) {
          // The ListWriter's loop runs when the writer calls write, adding one object per child
          // condition; an empty list adds no items and a null list writes null in place of the
          // list.
          writer.writeList("and", ModelEventConditionInput.this.and.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (ModelEventConditionInput input : (List<ModelEventConditionInput>) ModelEventConditionInput.this.and.value) {
                // Each child's marshaller runs this same marshal method, so nested and, or and not
                // slots are written depth-first; every element must be non-null since its
                // marshaller() is called.
                listItemWriter.writeObject(input.marshaller());
              }
            }
          } : null);
        }
        if (ModelEventConditionInput.this.or.defined) {
          // Same handling as and: one nested object per child condition, or null when the list was
          // set to null.
          writer.writeList("or", ModelEventConditionInput.this.or.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (ModelEventConditionInput input : (List<ModelEventConditionInput>) ModelEventConditionInput.this.or.value) {
                listItemWriter.writeObject(input.marshaller());
              }
            }
          } : null);
        }
        if (ModelEventConditionInput.this.not.defined) {
          // Writes a single nested condition; not holding a condition with activity_type eq
          // read_receipt writes not as an object containing activity_type with eq "read_receipt".
          writer.writeObject("not", ModelEventConditionInput.this.not.value != null ? ((ModelEventConditionInput) ModelEventConditionInput.this.not.value).marshaller() : null);
        }
      }
    };
  }

  /**
   * Every slot starts absent, so a freshly built condition with no setters called marshals to an
   * object with no fields.
   */
  public static final class Builder {
    private Input<ModelStringInput> account_number = Input.absent();

    private Input<ModelStringInput> sort_key = Input.absent();

    private Input<ModelActivityTypeInput> activity_type = Input.absent();

    private Input<ModelStringInput> message = Input.absent();

    private Input<ModelBooleanInput> read_horizon = Input.absent();

    private Input<ModelStringInput> meta = Input.absent();

    private Input<ModelIntInput> expires = Input.absent();

    private Input<ModelIntInput> ttl = Input.absent();

    private Input<List<ModelEventConditionInput>> and = Input.absent();

    private Input<List<ModelEventConditionInput>> or = Input.absent();

    private Input<ModelEventConditionInput> not = Input.absent();

    Builder() {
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
     * Passing null writes and as null, passing an empty list writes an empty list, and not calling
     * this leaves and out.
     */
    public Builder and(@Nullable List<ModelEventConditionInput> and) {
      this.and = Input.fromNullable(and);
      return this;
    }

    public Builder or(@Nullable List<ModelEventConditionInput> or) {
      this.or = Input.fromNullable(or);
      return this;
    }

    /**
     * Takes one already built condition; build the inner condition first, then pass it here to
     * negate it.
     */
    public Builder not(@Nullable ModelEventConditionInput not) {
      this.not = Input.fromNullable(not);
      return this;
    }

    /**
     * No validation, and later setter calls replace this Builder's fields, so it can keep building
     * further conditions without changing this one.
     */
    public ModelEventConditionInput build() {
      return new ModelEventConditionInput(this.account_number, this.sort_key, this.activity_type, this.message, this.read_horizon, this.meta, this.expires, this.ttl, this.and, this.or, this.not);
    }
  }
}
