/*
 * Defines the GraphQL subscription for newly created events: it supplies the operation text, a
 * fixed operation name and identifier, an empty variable set, and the mappers that turn each
 * incoming payload into immutable values. A response enters through Data.Mapper, which reads the
 * single nullable onCreateEvent object and passes a reader for it to OnCreateEvent.Mapper, which
 * reads twelve fields by their position in $responseFields. The marshallers write the same fields
 * back by those positions. The selection set in the operation text, the field table, the
 * constructor parameters and every read or write call must therefore stay in step. Both value
 * classes cache toString and hashCode after first use.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.Subscription;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import type.ActivityType;
import type.CustomType;

public final class OnCreateEventSubscription implements Subscription<OnCreateEventSubscription.Data, OnCreateEventSubscription.Data, Operation.Variables> {
  /**
   * Each field selected here has an entry in OnCreateEvent.$responseFields under the same name.
   * __typename is selected so the required __typename field is present in every payload.
   */
  public static final String OPERATION_DEFINITION = "subscription OnCreateEvent {\n"
      + "  onCreateEvent {\n"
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

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnCreateEvent";
    }
  };

  /**
   * The subscription takes no arguments, so every instance reports the library's shared empty
   * variable set.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    // Returned as a fixed string and not derived from OPERATION_DEFINITION here, so editing the
    // operation text does not change it.
    return "b7e7ec34768d73a64fb85c9f131034768f7bd742eac56736437769987d87ac8d";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A new mapper is created on each call. It keeps no state between responses beyond its
    // reusable nested mapper.
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    // Data is both the raw data type and the exposed result type in this class's Subscription type
    // parameters, so no wrapping is needed.
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The builder has no fields because there are no variables to set. build() returns a new
     * subscription each time.
     */
    Builder() {
    }

    public OnCreateEventSubscription build() {
      return new OnCreateEventSubscription();
    }
  }

  public static class OnCreateEvent {
    /**
     * The position of each entry is the index the marshaller and mapper use. The fourth argument
     * marks a field optional: for example, index 3 (sort_key) is true and may be null, while index
     * 4 (activity_type) is false and must be present. Entries made with forCustomType must stay
     * custom-type fields, because the marshaller and mapper cast them.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forString("account_number", "account_number", null, false, Collections.emptyList()),
      ResponseField.forString("sort_key", "sort_key", null, true, Collections.emptyList()),
      ResponseField.forString("activity_type", "activity_type", null, false, Collections.emptyList()),
      ResponseField.forString("message", "message", null, true, Collections.emptyList()),
      ResponseField.forBoolean("read_horizon", "read_horizon", null, true, Collections.emptyList()),
      ResponseField.forCustomType("meta", "meta", null, true, CustomType.AWSJSON, Collections.emptyList()),
      ResponseField.forInt("expires", "expires", null, true, Collections.emptyList()),
      ResponseField.forInt("ttl", "ttl", null, true, Collections.emptyList()),
      ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.AWSDATETIME, Collections.emptyList()),
      ResponseField.forCustomType("updatedAt", "updatedAt", null, false, CustomType.AWSDATETIME, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nonnull
    final String id;

    @Nonnull
    final String account_number;

    @Nullable
    final String sort_key;

    @Nonnull
    final ActivityType activity_type;

    @Nullable
    final String message;

    @Nullable
    final Boolean read_horizon;

    @Nullable
    final String meta;

    @Nullable
    final Integer expires;

    @Nullable
    final Integer ttl;

    @Nonnull
    final String createdAt;

    @Nonnull
    final String updatedAt;

    /**
     * volatile makes a cached value written by one thread visible to others. Two threads may both
     * compute it, but the fields are final, so both get the same result.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a legal hash result and cannot mark an empty cache.
     */
    private volatile boolean $hashCodeMemoized;

    public OnCreateEvent(@Nonnull String __typename, @Nonnull String id,
        @Nonnull String account_number, @Nullable String sort_key,
        @Nonnull ActivityType activity_type, @Nullable String message,
        @Nullable Boolean read_horizon, @Nullable String meta, @Nullable Integer expires,
        @Nullable Integer ttl, @Nonnull String createdAt, @Nonnull String updatedAt) {
      // Required fields go through checkNotNull, which throws with the given message on null.
      // Optional fields are stored as passed.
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
          // This cast only holds because index 1 was built with forCustomType. The same applies at
          // indexes 7, 10 and 11.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], account_number);
          writer.writeString($responseFields[3], sort_key);
          // The enum is written as its constant name. The mapper reverses this with valueOf, so
          // the constant names must match the payload strings exactly.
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
      // The string is built once and reused. This is valid only because every field it reads is
      // final.
      if ($toString == null) {
        $toString = "OnCreateEvent{"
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
      if (o instanceof OnCreateEvent) {
        OnCreateEvent that = (OnCreateEvent) o;
        // Required fields are compared with equals directly, since the constructor rules out null.
        // Optional fields are null-checked first, so two nulls count as equal.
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
        // For each field in table order, the running value is multiplied by 1000003 and then XORed
        // with the field's hash, with null counting as 0. Field order affects the result, and
        // equal objects give equal hashes because equals compares the same fields.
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

    public static final class Mapper implements ResponseFieldMapper<OnCreateEvent> {
      @Override
      public OnCreateEvent map(ResponseReader reader) {
        // Fields are read by their index in $responseFields. Custom-type entries are cast so
        // readCustomType can be used, which yields String values here.
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String account_number = reader.readString($responseFields[2]);
        final String sort_key = reader.readString($responseFields[3]);
        final String activity_type = reader.readString($responseFields[4]);
        // A missing value becomes null, and the constructor then throws "activity_type == null". A
        // string that names no ActivityType constant makes valueOf throw IllegalArgumentException.
        final ActivityType activity_type1 = activity_type == null ? null : ActivityType.valueOf(activity_type);
        final String message = reader.readString($responseFields[5]);
        final Boolean read_horizon = reader.readBoolean($responseFields[6]);
        final String meta = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[7]);
        final Integer expires = reader.readInt($responseFields[8]);
        final Integer ttl = reader.readInt($responseFields[9]);
        final String createdAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[10]);
        final String updatedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[11]);
        // The constructor's null checks turn a missing required field in the payload into an
        // exception here instead of a partly filled object.
        return new OnCreateEvent(__typename, id, account_number, sort_key, activity_type1, message, read_horizon, meta, expires, ttl, createdAt, updatedAt);
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The only top-level field is the optional onCreateEvent object, so a payload without it still
     * maps to a Data.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onCreateEvent", "onCreateEvent", null, true, Collections.emptyList())
    };

    @Nullable
    final OnCreateEvent onCreateEvent;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnCreateEvent onCreateEvent) {
      this.onCreateEvent = onCreateEvent;
    }

    @Nullable
    public OnCreateEvent onCreateEvent() {
      return this.onCreateEvent;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null event is written by passing a null marshaller. Otherwise the event's own
          // marshaller writes its twelve fields inside this object.
          writer.writeObject($responseFields[0], onCreateEvent != null ? onCreateEvent.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onCreateEvent=" + onCreateEvent
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data values are equal when both events are null or the events are equal field by
        // field.
        return ((this.onCreateEvent == null) ? (that.onCreateEvent == null) : this.onCreateEvent.equals(that.onCreateEvent));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With no event the hash is 1 × 1000003 XOR 0 = 1000003. Otherwise the event's cached hash
        // is mixed in.
        h ^= (onCreateEvent == null) ? 0 : onCreateEvent.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One nested mapper is created with this mapper and reused for every response it maps. Its
       * map method keeps no state between calls.
       */
      final OnCreateEvent.Mapper onCreateEventFieldMapper = new OnCreateEvent.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The callback is handed a reader for the onCreateEvent object and delegates field reading
        // to the nested mapper.
        final OnCreateEvent onCreateEvent = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnCreateEvent>() {
          @Override
          public OnCreateEvent read(ResponseReader reader) {
            return onCreateEventFieldMapper.map(reader);
          }
        });
        return new Data(onCreateEvent);
      }
    }
  }
}
