/*
 * Describes one GraphQL mutation that updates an event record and parses the updated record the
 * server sends back. Callers supply a required UpdateEventInput and an optional
 * ModelEventConditionInput, through either the constructor or the Builder, and both paths reject a
 * null input. Variables keeps those two values for the client, exposing them as a name map and
 * writing them through its marshaller. When a response arrives, Data.Mapper reads the single
 * updateEvent object and hands it to UpdateEvent.Mapper, which reads each field by its position in
 * UpdateEvent.$responseFields. The marshallers write fields back using the same positions, so the
 * array, the readers and the writers must stay in step.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import type.ActivityType;
import type.CustomType;
import type.ModelEventConditionInput;
import type.UpdateEventInput;

public final class UpdateEventMutation implements Mutation<UpdateEventMutation.Data, UpdateEventMutation.Data, UpdateEventMutation.Variables> {
  /**
   * The selection set names the fields listed in UpdateEvent.$responseFields; a field added to
   * this text is not parsed unless that array, the Mapper, the constructor and the marshaller gain
   * it too.
   */
  public static final String OPERATION_DEFINITION = "mutation UpdateEvent($input: UpdateEventInput!, $condition: ModelEventConditionInput) {\n"
      + "  updateEvent(input: $input, condition: $condition) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    account_number\n"
      + "    sort_key\n"
      + "    activity_type\n"
      + "    message\n"
      + "    read_horizon\n"
      + "    meta\n"
      + "    expires\n"
      + "    ttl\n"
      + "    createdAt\n"
      + "    updatedAt\n"
      + "  }\n"
      + "}";
  /**
   * The document sent is exactly the operation definition, since this mutation refers to no
   * fragments.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;
  /**
   * Shared by every instance, because the name does not depend on the variables.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateEvent";
    }
  };

  /**
   * Built once in the constructor and returned as is by variables(), so the input and condition
   * references a mutation carries are fixed after construction.
   */
  private final UpdateEventMutation.Variables variables;

  /**
   * condition may be null, in which case the marshaller passes a null condition; input is checked
   * before Variables is built, so a bad call fails here rather than when the request is sent.
   */
  public UpdateEventMutation(@Nonnull UpdateEventInput input, @Nullable ModelEventConditionInput condition) {
    Utils.checkNotNull(input, "input == null");
    variables = new UpdateEventMutation.Variables(input, condition);
  }

  @Override
  public String operationId() {
    // Returns the same fixed identifier for every instance, whatever the variables.
    return "5cd9c7e558ad344969a0b0aa7f6c83fc3e819527f37f96ea843581b3f2a1a9aa";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the parsed and the wrapped type here, so the parsed data is passed through
   * unchanged.
   */
  @Override
  public UpdateEventMutation.Data wrapData(UpdateEventMutation.Data data) {
    return data;
  }

  @Override
  public UpdateEventMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdateEventMutation.Data> responseFieldMapper() {
    // A fresh mapper per call; each one creates and holds its own UpdateEvent.Mapper.
    return new UpdateEventMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The two variables can be set in any order and repeatedly, with the last value kept; nothing is
   * checked until build().
   */
  public static final class Builder {
    @Nonnull
    private UpdateEventInput input;

    @Nullable
    private ModelEventConditionInput condition;

    Builder() {
    }

    public Builder input(@Nonnull UpdateEventInput input) {
      this.input = input;
      return this;
    }

    /**
     * Passing null, or never calling this, leaves the mutation without a condition.
     */
    public Builder condition(@Nullable ModelEventConditionInput condition) {
      this.condition = condition;
      return this;
    }

    public UpdateEventMutation build() {
      // Fails when input() was never called or was given null; condition is passed on even if it
      // is null.
      Utils.checkNotNull(input, "input == null");
      return new UpdateEventMutation(input, condition);
    }
  }

  /**
   * Holds the mutation's arguments in two forms: a name-to-value map and a marshaller that writes
   * them as input fields.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * transient keeps the map out of Java serialization, and LinkedHashMap keeps the entries in
     * insertion order, input then condition.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull
    private final UpdateEventInput input;

    @Nullable
    private final ModelEventConditionInput condition;

    Variables(@Nonnull UpdateEventInput input, @Nullable ModelEventConditionInput condition) {
      this.input = input;
      this.condition = condition;
      valueMap.put("input", input);
      // condition is stored even when null, so the map always has both keys, with a null value
      // meaning no condition.
      valueMap.put("condition", condition);
    }

    @Nonnull
    public UpdateEventInput input() {
      return input;
    }

    @Nullable
    public ModelEventConditionInput condition() {
      return condition;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // input is dereferenced without a check; the outer constructor and Builder.build() both
          // reject a null input before Variables is created.
          writer.writeObject("input", input.marshaller());
          // A null condition is handed to the writer as a null marshaller instead of being
          // dereferenced.
          writer.writeObject("condition", condition != null ? condition.marshaller() : null);
        }
      };
    }
  }

  /**
   * Top-level result of the mutation: wraps the updated record, which is null when the response's
   * updateEvent is null.
   */
  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updateEvent", "updateEvent", new UnmodifiableMapBuilder<String, Object>(2)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "input")
      .build())
        .put("condition", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "condition")
      .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final UpdateEvent updateEvent;

    /**
     * Caches for toString and hashCode; volatile makes a value written by one thread visible to
     * others, and because the source field is final, a thread that recomputes gets the same
     * result.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a valid hash and cannot mark the cache as empty.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateEvent updateEvent) {
      this.updateEvent = updateEvent;
    }

    public @Nullable UpdateEvent updateEvent() {
      return this.updateEvent;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null for a missing record instead of calling its marshaller.
          writer.writeObject($responseFields[0], updateEvent != null ? updateEvent.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call only; the nested record's own toString is included, and a missing
      // record prints as null.
      if ($toString == null) {
        $toString = "Data{"
          + "updateEvent=" + updateEvent
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateEventMutation.Data) {
        UpdateEventMutation.Data that = (UpdateEventMutation.Data) o;
        // Two Data objects are equal when both hold no record or their records are equal field by
        // field.
        return ((this.updateEvent == null) ? (that.updateEvent == null) : this.updateEvent.equals(that.updateEvent));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Seeds with 1 and multiplies before mixing in the field; with no record the result is 1 ×
        // 1000003 XOR 0, which is 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (updateEvent == null) ? 0 : updateEvent.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdateEventMutation.Data> {
      /**
       * Created once per Data.Mapper and reused by the nested reader on every map call.
       */
      final UpdateEvent.Mapper updateEventFieldMapper = new UpdateEvent.Mapper();

      @Override
      public UpdateEventMutation.Data map(ResponseReader reader) {
        final UpdateEvent updateEvent = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdateEvent>() {
          @Override
          public UpdateEvent read(ResponseReader reader) {
            return updateEventFieldMapper.map(reader);
          }
        });
        return new UpdateEventMutation.Data(updateEvent);
      }
    }
  }

  /**
   * Immutable copy of the updated event as returned by the server; required fields are checked
   * non-null in the constructor, while optional ones may be null.
   */
  public static class UpdateEvent {
    /**
     * The Mapper and the marshaller address fields by index into this array, so entries must not
     * be reordered: index 4 is activity_type, for example. The fourth argument marks a field
     * optional, and exactly the six fields marked false are the ones the constructor checks.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("account_number", "account_number", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sort_key", "sort_key", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("activity_type", "activity_type", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("message", "message", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("read_horizon", "read_horizon", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("meta", "meta", null, true, CustomType.AWSJSON, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("expires", "expires", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("ttl", "ttl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.AWSDATETIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("updatedAt", "updatedAt", null, false, CustomType.AWSDATETIME, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull
    final String __typename;

    @Nonnull
    final String id;

    @Nonnull
    final String account_number;

    @Nullable
    final String sort_key;

    /**
     * Kept as the enum; the Mapper converts it from its string name and the marshaller writes it
     * back by name.
     */
    @Nonnull
    final ActivityType activity_type;

    @Nullable
    final String message;

    @Nullable
    final Boolean read_horizon;

    /**
     * Held as a String, like the other custom-typed fields id, createdAt and updatedAt.
     */
    @Nullable
    final String meta;

    /**
     * Nullable Integer, so a missing value stays distinct from 0.
     */
    @Nullable
    final Integer expires;

    @Nullable
    final Integer ttl;

    @Nonnull
    final String createdAt;

    @Nonnull
    final String updatedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateEvent(@Nonnull String __typename, @Nonnull String id, @Nonnull String account_number,
        @Nullable String sort_key, @Nonnull ActivityType activity_type, @Nullable String message,
        @Nullable Boolean read_horizon, @Nullable String meta, @Nullable Integer expires,
        @Nullable Integer ttl, @Nonnull String createdAt, @Nonnull String updatedAt) {
      // Each required field goes through checkNotNull, which throws with a message naming the
      // field; optional fields are stored as given.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.account_number = Utils.checkNotNull(account_number, "account_number == null");
      this.sort_key = sort_key;
      this.activity_type = Utils.checkNotNull(activity_type, "activity_type == null");
      this.message = message;
      this.read_horizon = read_horizon;
      this.meta = meta;
      this.expires = expires;
      this.ttl = ttl;
      this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
      this.updatedAt = Utils.checkNotNull(updatedAt, "updatedAt == null");
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nonnull
    public String id() {
      return this.id;
    }

    @Nonnull
    public String account_number() {
      return this.account_number;
    }

    @Nullable
    public String sort_key() {
      return this.sort_key;
    }

    @Nonnull
    public ActivityType activity_type() {
      return this.activity_type;
    }

    @Nullable
    public String message() {
      return this.message;
    }

    @Nullable
    public Boolean read_horizon() {
      return this.read_horizon;
    }

    @Nullable
    public String meta() {
      return this.meta;
    }

    @Nullable
    public Integer expires() {
      return this.expires;
    }

    @Nullable
    public Integer ttl() {
      return this.ttl;
    }

    @Nonnull
    public String createdAt() {
      return this.createdAt;
    }

    @Nonnull
    public String updatedAt() {
      return this.updatedAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast to CustomTypeField tells the writer which custom type applies, and it holds
          // only because indices 1, 7, 10 and 11 were created with forCustomType.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], account_number);
          writer.writeString($responseFields[3], sort_key);
          // Writes the enum constant's name, the reverse of valueOf in the Mapper, so the value
          // survives a write followed by a read.
          writer.writeString($responseFields[4], activity_type.name());
          writer.writeString($responseFields[5], message);
          writer.writeBoolean($responseFields[6], read_horizon);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[7], meta);
          writer.writeInt($responseFields[8], expires);
          writer.writeInt($responseFields[9], ttl);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[10], createdAt);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[11], updatedAt);
        }
      };
    }

    @Override
    public String toString() {
      // Built once, on the first call, from all twelve fields.
      if ($toString == null) {
        $toString = "UpdateEvent{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "account_number=" + account_number + ", "
          + "sort_key=" + sort_key + ", "
          + "activity_type=" + activity_type + ", "
          + "message=" + message + ", "
          + "read_horizon=" + read_horizon + ", "
          + "meta=" + meta + ", "
          + "expires=" + expires + ", "
          + "ttl=" + ttl + ", "
          + "createdAt=" + createdAt + ", "
          + "updatedAt=" + updatedAt
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateEvent) {
        UpdateEvent that = (UpdateEvent) o;
        // Required fields are compared directly because the constructor guarantees them non-null;
        // optional ones use a null-aware comparison, so two nulls count as equal.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.account_number.equals(that.account_number)
         && ((this.sort_key == null) ? (that.sort_key == null) : this.sort_key.equals(that.sort_key))
         && this.activity_type.equals(that.activity_type)
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message))
         && ((this.read_horizon == null) ? (that.read_horizon == null) : this.read_horizon.equals(that.read_horizon))
         && ((this.meta == null) ? (that.meta == null) : this.meta.equals(that.meta))
         && ((this.expires == null) ? (that.expires == null) : this.expires.equals(that.expires))
         && ((this.ttl == null) ? (that.ttl == null) : this.ttl.equals(that.ttl))
         && this.createdAt.equals(that.createdAt)
         && this.updatedAt.equals(that.updatedAt);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each step multiplies the running value by 1000003 and XORs in one field's hash, or 0 for
        // a null optional field, in the same field order as equals. Starting from 1, the first
        // step gives 1000003 XOR the hash of __typename.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= account_number.hashCode();
        h *= 1000003;
        h ^= (sort_key == null) ? 0 : sort_key.hashCode();
        h *= 1000003;
        h ^= activity_type.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        h *= 1000003;
        h ^= (read_horizon == null) ? 0 : read_horizon.hashCode();
        h *= 1000003;
        h ^= (meta == null) ? 0 : meta.hashCode();
        h *= 1000003;
        h ^= (expires == null) ? 0 : expires.hashCode();
        h *= 1000003;
        h ^= (ttl == null) ? 0 : ttl.hashCode();
        h *= 1000003;
        h ^= createdAt.hashCode();
        h *= 1000003;
        h ^= updatedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads one event object field by field, by position in $responseFields, and builds an
     * UpdateEvent from the values.
     */
    public static final class Mapper implements ResponseFieldMapper<UpdateEvent> {
      @Override
      public UpdateEvent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String account_number = reader.readString($responseFields[2]);
        final String sort_key = reader.readString($responseFields[3]);
        // The enum arrives as a string and is converted on the next line.
        final String activity_typeStr = reader.readString($responseFields[4]);
        // A null string gives a null enum, which the constructor then rejects; a name with no
        // matching constant makes valueOf throw IllegalArgumentException.
        final ActivityType activity_type = activity_typeStr != null ? ActivityType.valueOf(activity_typeStr) : null;
        final String message = reader.readString($responseFields[5]);
        final Boolean read_horizon = reader.readBoolean($responseFields[6]);
        final String meta = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[7]);
        final Integer expires = reader.readInt($responseFields[8]);
        final Integer ttl = reader.readInt($responseFields[9]);
        final String createdAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[10]);
        final String updatedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[11]);
        // Any required field read as null makes the constructor throw, so one missing required
        // value fails the whole mapping.
        return new UpdateEvent(__typename, id, account_number, sort_key, activity_type, message, read_horizon, meta, expires, ttl, createdAt, updatedAt);
      }
    }
  }
}
