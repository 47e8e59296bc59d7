/*
 * Wraps a GraphQL query that fetches one event by its id, along with the types that carry its
 * input and its result. A caller creates the query through the constructor or Builder, and the id
 * is stored in a Variables object that is exposed through variables() and written out by
 * Variables.marshaller(). A response is decoded by Data.Mapper, which hands the nested object to
 * GetEvent.Mapper. Both data classes can write themselves back out through marshaller(). Each data
 * class keeps a static $responseFields array that reading and writing index by position, so its
 * order must stay aligned with the query text and the constructor's parameters.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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

/**
 * After construction an instance's only state is the final Variables holding the id, so one
 * instance can be executed again with the same argument.
 */
public final class GetEventQuery implements Query<GetEventQuery.Data, GetEventQuery.Data, GetEventQuery.Variables> {
  /**
   * The names under getEvent correspond one-to-one with GetEvent.$responseFields, so a field added
   * here also needs an array entry, a constructor parameter, an accessor, a marshaller write and a
   * Mapper read.
   */
  public static final String OPERATION_DEFINITION = "query GetEvent($id: ID!) {\n"
      + "  getEvent(id: $id) {\n"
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
   * The document is the operation text alone because the query references no fragments that would
   * need appending.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance is returned by name() for every query, and its "GetEvent" matches the
   * operation name declared in OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetEvent";
    }
  };

  private final GetEventQuery.Variables variables;

  /**
   * A null id is rejected here, so Variables never holds null for the non-null $id argument
   * declared as ID!.
   */
  public GetEventQuery(@Nonnull String id) {
    Utils.checkNotNull(id, "id == null");
    variables = new GetEventQuery.Variables(id);
  }

  @Override
  public String operationId() {
    // A fixed value that does not depend on the id variable, so every instance returns the same
    // identifier.
    return "6d01805ac031c55b58f957be5816dbfd3533c455b05ea15faf006683eb2292ac";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetEventQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetEventQuery.Data> responseFieldMapper() {
    // A new Mapper is returned on each call; the only field it holds is a GetEvent.Mapper, which
    // itself has no fields.
    return new GetEventQuery.Data.Mapper();
  }

  @Override
  public GetEventQuery.Data wrapData(GetEventQuery.Data data) {
    // Data serves as both the raw response type and the wrapped result, so it is returned
    // unchanged.
    return data;
  }

  /**
   * This is an alternative to the constructor for setting the id fluently, and the null check is
   * deferred to build().
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The query arguments are held in two forms: the typed id field and a name-to-value map.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * Transient marks the map to be skipped if the object is Java-serialized. LinkedHashMap keeps
     * insertion order, which here is the single "id" entry.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull
    private final String id;

    Variables(@Nonnull String id) {
      this.id = id;
      // The key must match the $id variable name in OPERATION_DEFINITION.
      this.valueMap.put("id", id);
    }

    @Nonnull
    public String id() {
      return id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or remove arguments.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The id is written as a plain string under the same name as the map entry added in the
          // constructor.
          writer.writeString("id", id);
        }
      };
    }
  }

  /**
   * Get a single event by ID
   */
  public static class Data implements Operation.Data {
    /**
     * The single entry is the getEvent field. Its id argument refers to the query variable named
     * "id" instead of holding a literal value. The true flag marks the field optional, so a
     * response without an event gives Data a null getEvent.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getEvent", "getEvent", new UnmodifiableMapBuilder<String, Object>(1)
        .put("id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "id")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nullable
    final GetEvent getEvent;

    public Data(@Nullable GetEvent getEvent) {
      this.getEvent = getEvent;
    }

    @Nullable
    public GetEvent getEvent() {
      return this.getEvent;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null event is written as a null object instead of being skipped.
          writer.writeObject($responseFields[0], getEvent != null ? getEvent.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // The string is built lazily and cached. Because the fields are final, two threads racing
      // here build equal strings, and either one can be kept.
      if ($toString == null) {
        $toString = "Data{"
          + "getEvent=" + getEvent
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
        // The comparison handles nulls, so two Data objects that both have no event are equal.
        return ((this.getEvent == null) ? (that.getEvent == null) : this.getEvent.equals(that.getEvent));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // For a null event the result is 1 * 1000003 = 1000003, then XOR 0, which gives 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (getEvent == null) ? 0 : getEvent.hashCode();
        // $hashCode is stored before the volatile flag is set, so a thread that sees the flag as
        // true also sees the finished value. Swapping these two lines could let that thread read
        // 0.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final GetEvent.Mapper getEventFieldMapper = new GetEvent.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested object is decoded through this callback by the single GetEvent.Mapper that
        // this Mapper holds.
        final GetEvent getEvent = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetEvent>() {
          @Override
          public GetEvent read(ResponseReader reader) {
            return getEventFieldMapper.map(reader);
          }
        });
        return new Data(getEvent);
      }
    }
  }

  public static class GetEvent {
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

    public GetEvent(@Nonnull String __typename, @Nonnull String id, @Nonnull String account_number,
        @Nullable String sort_key, @Nonnull ActivityType activity_type,
        @Nullable String message, @Nullable Boolean read_horizon, @Nullable String meta,
        @Nullable Integer expires, @Nullable Integer ttl, @Nonnull String createdAt,
        @Nonnull String updatedAt) {
      // Required fields are checked here, so equals, hashCode and marshaller can use them without
      // null checks. Nullable fields are stored as given.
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
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], account_number);
          writer.writeString($responseFields[3], sort_key);
          // The enum constant's name is written, and Mapper turns it back into the same constant
          // with valueOf.
          writer.writeString($responseFields[4], activity_type.name());
          writer.writeString($responseFields[5], message);
          writer.writeBoolean($responseFields[6], read_horizon);
          // meta, createdAt and updatedAt are kept as raw strings and are written through their
          // custom types without being parsed.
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
        $toString = "GetEvent{"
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
      if (o instanceof GetEvent) {
        GetEvent that = (GetEvent) o;
        // Required fields are compared directly, relying on the constructor's null checks. For
        // optional fields, two nulls count as equal.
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
        // Each step multiplies by 1000003 and then XORs in one field's hash, so the result depends
        // on field order. A null optional field contributes 0; for example, with sort_key null,
        // the fourth step leaves h as h * 1000003.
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
        // As in Data, the value is stored before the flag so that a reader who sees the flag also
        // sees the complete hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<GetEvent> {
      @Override
      public GetEvent map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The id is read through its custom type and assigned without a cast, because the generic
        // return type is inferred as String.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String account_number = reader.readString($responseFields[2]);
        final String sort_key = reader.readString($responseFields[3]);
        final ActivityType activity_type;
        String activity_type_value = reader.readString($responseFields[4]);
        // A null string gives null, and the constructor then rejects it because activity_type is
        // required. A string that names no ActivityType constant makes valueOf throw
        // IllegalArgumentException.
        activity_type = activity_type_value != null ? ActivityType.valueOf(activity_type_value) : null;
        final String message = reader.readString($responseFields[5]);
        final Boolean read_horizon = reader.readBoolean($responseFields[6]);
        // The cast assumes the value read for this custom type is a String; the same holds for
        // createdAt and updatedAt.
        final String meta = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[7]);
        final Integer expires = reader.readInt($responseFields[8]);
        final Integer ttl = reader.readInt($responseFields[9]);
        final String createdAt = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[10]);
        final String updatedAt = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[11]);
        // The arguments must follow the constructor's parameter order, since several adjacent
        // parameters share the type String.
        return new GetEvent(__typename, id, account_number, sort_key, activity_type, message, read_horizon, meta, expires, ttl, createdAt, updatedAt);
      }
    }
  }

  public static final class Builder {
    /**
     * The field stays null until id(...) is called, despite the annotation, and build() enforces
     * that it has been set.
     */
    @Nonnull
    private String id;

    Builder() {
    }

    public Builder id(@Nonnull String id) {
      this.id = id;
      return this;
    }

    public GetEventQuery build() {
      // An unset id fails here at build time with this message, and the constructor then repeats
      // the same check.
      Utils.checkNotNull(id, "id == null");
      return new GetEventQuery(id);
    }
  }
}
