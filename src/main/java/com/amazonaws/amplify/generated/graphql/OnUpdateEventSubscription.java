/*
 * Describes a GraphQL subscription named OnUpdateEvent for the Apollo client, and converts each
 * pushed payload to and from typed objects. The operation takes no variables, so the Builder only
 * creates an instance, and the client reads the query text, name and identifier from it. Incoming
 * responses pass through Data.Mapper, which hands the nested object to OnUpdateEvent.Mapper.
 * Marshallers walk the same structure back out to a ResponseWriter. Each nested class keeps a
 * static $responseFields array whose positions its mapper and marshaller share, and both value
 * classes cache their string form and hash code after first use.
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

public final class OnUpdateEventSubscription implements Subscription<OnUpdateEventSubscription.Data, OnUpdateEventSubscription.Data, Operation.Variables> {
  /**
   * Query text sent to the server. Its selection set lists the same twelve fields, in the same
   * order, as OnUpdateEvent.$responseFields, so adding or removing a field needs matching changes
   * there and in the mapper, marshaller, equals, hashCode and toString.
   */
  public static final String OPERATION_DEFINITION = "subscription OnUpdateEvent {\n"
      + "  onUpdateEvent {\n"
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
   * Same string under a second name; queryDocument() returns this one.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * A single shared instance, so name() returns the same object on every call instead of
   * allocating a new one.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnUpdateEvent";
    }
  };

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    // Returned as a constant. Nothing in this class derives it from OPERATION_DEFINITION, so it
    // stays the same when the query text changes.
    return "3ccaf1edd3cfed1c55fe27207430eda1b663e060d2a83c6ebf3210abc05aa63b";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Data wrapData(Data data) {
    // Data is already the view type of this operation, so the raw data passes through unchanged.
    return data;
  }

  @Override
  public Variables variables() {
    // The subscription declares no arguments, so the library's shared empty variables object is
    // returned.
    return Operation.EMPTY_VARIABLES;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Each call creates a new mapper, and each mapper holds its own nested OnUpdateEvent.Mapper.
    return new Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder has no settable state, and its package-private constructor means outside code reaches
   * it only through builder().
   */
  public static final class Builder {
    Builder() {
    }

    public OnUpdateEventSubscription build() {
      return new OnUpdateEventSubscription();
    }
  }

  /**
   * Top-level response payload holding the single onUpdateEvent field, which may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * The trailing true marks the field as optional, matching the nullable onUpdateEvent field.
     * Both the marshaller and the mapper use index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onUpdateEvent", "onUpdateEvent", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final OnUpdateEvent onUpdateEvent;

    /**
     * Cache for toString. Because volatile is used and onUpdateEvent is final, concurrent first
     * calls at worst compute the same string twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnUpdateEvent onUpdateEvent) {
      this.onUpdateEvent = onUpdateEvent;
    }

    @Nullable
    public OnUpdateEvent onUpdateEvent() {
      return this.onUpdateEvent;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null object is written as null instead of calling its marshaller, which keeps the
          // nullable field nullable in the output.
          writer.writeObject($responseFields[0], onUpdateEvent != null ? onUpdateEvent.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built lazily on the first call and then reused; the nested object's own toString supplies
      // the inner text.
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateEvent=" + onUpdateEvent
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
        // Two nulls compare equal; otherwise the result comes from OnUpdateEvent.equals.
        return ((this.onUpdateEvent == null) ? (that.onUpdateEvent == null) : this.onUpdateEvent.equals(that.onUpdateEvent));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Memoized with a separate flag rather than by testing for zero, because zero can be a real
      // hash. For example, with onUpdateEvent null, h becomes 1 * 1000003 = 1000003, then 1000003
      // ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onUpdateEvent == null) ? 0 : onUpdateEvent.hashCode();
        // The hash is stored before the flag is set. Both fields are volatile, so a thread that
        // sees the flag as true also sees the stored hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every nested object that mapper reads.
       */
      final OnUpdateEvent.Mapper onUpdateEventFieldMapper = new OnUpdateEvent.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested object is parsed through a callback that passes its sub-reader to the shared
        // OnUpdateEvent mapper.
        final OnUpdateEvent onUpdateEvent = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnUpdateEvent>() {
          @Override
          public OnUpdateEvent read(ResponseReader reader) {
            return onUpdateEventFieldMapper.map(reader);
          }
        });
        return new Data(onUpdateEvent);
      }
    }
  }

  /**
   * Immutable record of one updated event as received by the subscription.
   */
  public static class OnUpdateEvent {
    /**
     * Order matters: the marshaller and mapper address these entries by index 0 to 11. The boolean
     * after the null arguments is the optional flag, and it is true for exactly the six fields
     * declared nullable below.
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
     * Caches for toString and hashCode, filled on first use under the same volatile scheme as in
     * Data.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnUpdateEvent(@Nonnull String __typename, @Nonnull String id, @Nonnull String account_number,
        @Nullable String sort_key, @Nonnull ActivityType activity_type, @Nullable String message,
        @Nullable Boolean read_horizon, @Nullable String meta, @Nullable Integer expires,
        @Nullable Integer ttl, @Nonnull String createdAt, @Nonnull String updatedAt) {
      // The six required values are checked here, so a missing __typename, id, account_number,
      // activity_type, createdAt or updatedAt makes construction throw. The six nullable values
      // are stored as given.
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
          // Custom scalars go through writeCustom, which needs the field cast to CustomTypeField.
          // id, meta, createdAt and updatedAt are all held here as plain strings.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], account_number);
          writer.writeString($responseFields[3], sort_key);
          // The enum is written by its constant name, which is the same text ActivityType.valueOf
          // expects when the mapper reads it back.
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
      if ($toString == null) {
        // Computed once and reused. Nullable fields that are unset print as the text null.
        $toString = "OnUpdateEvent{"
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
      if (o instanceof OnUpdateEvent) {
        OnUpdateEvent that = (OnUpdateEvent) o;
        // Required fields are compared directly, because the constructor guarantees they are
        // non-null. Nullable fields use the null-safe pattern, in which two nulls count as equal.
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
      // Same multiply-then-XOR scheme as Data.hashCode, applied to all twelve fields in
      // declaration order. A null field mixes in 0, so, for example, a null message leaves only
      // the preceding multiplication by 1000003 at that step.
      if (!$hashCodeMemoized) {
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
        // As in Data, the hash is written before the flag so that readers who see the flag set
        // also see the value.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OnUpdateEvent> {
      @Override
      public OnUpdateEvent map(ResponseReader reader) {
        // Each read uses the same index as the matching write in the marshaller, which keeps both
        // aligned with $responseFields.
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType returns an Object, which is cast to String for each custom-scalar field.
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String account_number = reader.readString($responseFields[2]);
        final String sort_key = reader.readString($responseFields[3]);
        final ActivityType activity_type;
        String activity_typeStr = reader.readString($responseFields[4]);
        // ActivityType.valueOf throws IllegalArgumentException for any name that is not one of its
        // constants. A null string becomes null here, and the constructor then rejects it in its
        // activity_type check.
        activity_type = activity_typeStr != null ? ActivityType.valueOf(activity_typeStr) : null;
        final String message = reader.readString($responseFields[5]);
        final Boolean read_horizon = reader.readBoolean($responseFields[6]);
        final String meta = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[7]);
        final Integer expires = reader.readInt($responseFields[8]);
        final Integer ttl = reader.readInt($responseFields[9]);
        final String createdAt = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[10]);
        final String updatedAt = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[11]);
        // The constructor validates the required values read above before the object is returned.
        return new OnUpdateEvent(__typename, id, account_number, sort_key, activity_type, message,
          read_horizon, meta, expires, ttl, createdAt, updatedAt);
      }
    }
  }
}
