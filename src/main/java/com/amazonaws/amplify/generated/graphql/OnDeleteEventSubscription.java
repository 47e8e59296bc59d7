/*
 * Defines a GraphQL subscription with no variables that requests a fixed set of fields on each
 * deleted event, and converts the server's response to and from typed Java objects. The client
 * sends the operation text, a fixed name and identifier, and empty variables. responseFieldMapper
 * returns a Data.Mapper, which reads the onDeleteEvent object and hands it to
 * OnDeleteEvent.Mapper. That mapper reads each field by its position in a shared ResponseField
 * table. The marshallers walk the same tables in the same order to write objects back out, so
 * tables, mappers and marshallers must change together.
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

public final class OnDeleteEventSubscription implements Subscription<OnDeleteEventSubscription.Data, OnDeleteEventSubscription.Data, Operation.Variables> {
  /**
   * The field list here must match the entries of OnDeleteEvent.$responseFields, because the
   * response is read by those entries and not by parsing this text.
   */
  public static final String OPERATION_DEFINITION = "subscription OnDeleteEvent {\n"
    + "  onDeleteEvent {\n"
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
   * The operation text is also returned as the query document, so both accessors expose the same
   * string.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnDeleteEvent";
    }
  };

  /**
   * The operation takes no arguments, so every instance shares the library's empty variables
   * object.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String operationId() {
    // A fixed identifier string, returned unchanged for every instance of this operation.
    return "d17a400a05b2af2f7a164efc14d3898e74e5534fbe7e6750a4440bfe0b7f4177";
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
  public ResponseFieldMapper<OnDeleteEventSubscription.Data> responseFieldMapper() {
    // A new mapper is built on each call; it keeps no per-response state besides its nested
    // OnDeleteEvent.Mapper.
    return new Data.Mapper();
  }

  @Override
  public OnDeleteEventSubscription.Data wrapData(OnDeleteEventSubscription.Data data) {
    // Data is both the raw and the wrapped result type, so the parsed data is passed through
    // unchanged.
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    /**
     * The constructor is package-private, so outside code goes through builder(); build() needs no
     * inputs because the operation has no variables.
     */
    Builder() {
    }

    public OnDeleteEventSubscription build() {
      return new OnDeleteEventSubscription();
    }
  }

  public static class OnDeleteEvent {
    /**
     * The index of each entry is used directly by marshal and map below, so reordering entries
     * breaks both. The fourth boolean argument marks optionality, and it is false exactly for the
     * six fields the constructor null-checks. id, meta, createdAt and updatedAt are custom-typed
     * but held as Strings.
     */
    static final ResponseField[] $responseFields = {ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("account_number", "account_number", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("sort_key", "sort_key", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("activity_type", "activity_type", null, false, Collections.<ResponseField.Condition>emptyList()), ResponseField.forString("message", "message", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forBoolean("read_horizon", "read_horizon", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forCustomType("meta", "meta", null, true, CustomType.AWSJSON, Collections.<ResponseField.Condition>emptyList()), ResponseField.forInt("expires", "expires", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forInt("ttl", "ttl", null, true, Collections.<ResponseField.Condition>emptyList()), ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.AWSDATETIME, Collections.<ResponseField.Condition>emptyList()), ResponseField.forCustomType("updatedAt", "updatedAt", null, false, CustomType.AWSDATETIME, Collections.<ResponseField.Condition>emptyList())};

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
     * The cached toString result; it is built on first use, which is safe to cache because every
     * data field is final.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * It is set only after $hashCode is written, so a thread that sees true through this volatile
     * also sees the hash. Threads that race may each compute it, but they get the same value.
     */
    private volatile boolean $hashCodeMemoized;

    public OnDeleteEvent(@Nonnull String __typename, @Nonnull String id, @Nonnull String account_number,
        @Nullable String sort_key, @Nonnull ActivityType activity_type, @Nullable String message,
        @Nullable Boolean read_horizon, @Nullable String meta, @Nullable Integer expires, @Nullable Integer ttl,
        @Nonnull String createdAt, @Nonnull String updatedAt) {
      // Each required field fails fast here with a message naming it, so the equals and hashCode
      // methods below can dereference these fields without null checks.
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
          // The write order and indices mirror Mapper.map, so output written here reads back into
          // an equal object.
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], account_number);
          writer.writeString($responseFields[3], sort_key);
          // The enum is written by its constant name, which is the form Mapper.map turns back into
          // an enum with ActivityType.valueOf.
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
      // A string built twice by racing threads is identical, so the unsynchronized check is
      // harmless.
      if ($toString == null) {
        $toString = "OnDeleteEvent{"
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
      if (o instanceof OnDeleteEvent) {
        OnDeleteEvent that = (OnDeleteEvent) o;
        // Required fields are compared directly. Optional fields use a null-aware test, so two
        // nulls count as equal and a null never equals a value.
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
        // For each field, multiply by 1000003 and XOR in that field's hash; a null contributes 0.
        // The first step turns h = 1 into 1000003 before __typename is mixed in, so field order
        // affects the result.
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

    public static final class Mapper implements ResponseFieldMapper<OnDeleteEvent> {
      @Override
      public OnDeleteEvent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String account_number = reader.readString($responseFields[2]);
        final String sort_key = reader.readString($responseFields[3]);
        final String activity_type = reader.readString($responseFields[4]);
        // A missing value becomes null, and the constructor then rejects it with "activity_type ==
        // null". A name with no matching enum constant makes valueOf throw
        // IllegalArgumentException.
        final ActivityType activity_type1 = activity_type != null ? ActivityType.valueOf(activity_type) : null;
        final String message = reader.readString($responseFields[5]);
        final Boolean read_horizon = reader.readBoolean($responseFields[6]);
        final String meta = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[7]);
        final Integer expires = reader.readInt($responseFields[8]);
        final Integer ttl = reader.readInt($responseFields[9]);
        final String createdAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[10]);
        final String updatedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[11]);
        // Arguments follow constructor order, which differs from read order only in passing the
        // converted enum in place of the raw string.
        return new OnDeleteEvent(__typename, id, account_number, sort_key, activity_type1, message, read_horizon, meta, expires, ttl, createdAt, updatedAt);
      }
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single entry is marked optional, matching the nullable onDeleteEvent field.
     */
    static final ResponseField[] $responseFields = {ResponseField.forObject("onDeleteEvent", "onDeleteEvent", null, true, Collections.<ResponseField.Condition>emptyList())};

    @Nullable
    final OnDeleteEvent onDeleteEvent;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * No null check is made, since a response may carry no event object.
     */
    public Data(@Nullable OnDeleteEvent onDeleteEvent) {
      this.onDeleteEvent = onDeleteEvent;
    }

    @Nullable
    public OnDeleteEvent onDeleteEvent() {
      return this.onDeleteEvent;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null event writes a null object in place of nested fields; otherwise the event's own
          // marshaller writes them.
          writer.writeObject($responseFields[0], onDeleteEvent != null ? onDeleteEvent.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onDeleteEvent=" + onDeleteEvent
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
        // Equality depends only on the nested event, with two null events counting as equal.
        return ((this.onDeleteEvent == null) ? (that.onDeleteEvent == null) : this.onDeleteEvent.equals(that.onDeleteEvent));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Uses the same scheme as OnDeleteEvent.hashCode. With no event the result is 1 * 1000003
        // ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (onDeleteEvent == null) ? 0 : onDeleteEvent.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * The field mapper is created once per Data.Mapper and reused for every nested object that
       * mapper reads.
       */
      final OnDeleteEvent.Mapper onDeleteEventFieldMapper = new OnDeleteEvent.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous reader only forwards to the field mapper, so all per-field parsing stays
        // in OnDeleteEvent.Mapper.
        final OnDeleteEvent onDeleteEvent = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnDeleteEvent>() {
          @Override
          public OnDeleteEvent read(ResponseReader reader) {
            return onDeleteEventFieldMapper.map(reader);
          }
        });
        return new Data(onDeleteEvent);
      }
    }
  }
}
