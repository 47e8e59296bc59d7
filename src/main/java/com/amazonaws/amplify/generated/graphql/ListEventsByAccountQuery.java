/*
 * Builds the ListEventsByAccount GraphQL query and turns its response into Java objects for the
 * Apollo client. A caller sets account_number, limit and nextToken through the constructor or
 * Builder, and Variables writes them into the request. The response is read top-down: Data.Mapper
 * reads the single listEventsByAccount object, its Mapper reads the items list and nextToken, and
 * each list element is read by Item.Mapper. Each response class has a static $responseFields array
 * whose index order its marshaller and its Mapper share. Each also caches its toString and
 * hashCode after the first call.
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
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import type.ActivityType;
import type.CustomType;

/**
 * Lists one account's events a page at a time: each answer carries up to limit items and the
 * nextToken that asks for the page after it (null on the last page).
 */
public final class ListEventsByAccountQuery implements Query<ListEventsByAccountQuery.Data, ListEventsByAccountQuery.Data, ListEventsByAccountQuery.Variables> {
  /**
   * The selection set must stay in step with the $responseFields arrays below: each selected field
   * has an entry there. __typename is asked for at both object levels because both constructors
   * require it.
   */
  public static final String OPERATION_DEFINITION = "query ListEventsByAccount($account_number: String, $limit: Int, $nextToken: String) {\n"
      + "  listEventsByAccount(account_number: $account_number, limit: $limit, nextToken: $nextToken) {\n"
      + "    __typename\n"
      + "    items {\n"
      + "      __typename\n"
      + "      id\n"
      + "      account_number\n"
      + "      sort_key\n"
      + "      activity_type\n"
      + "      message\n"
      + "      read_horizon\n"
      + "      meta\n"
      + "      expires\n"
      + "      ttl\n"
      + "      createdAt\n"
      + "      updatedAt\n"
      + "    }\n"
      + "    nextToken\n"
      + "  }\n"
      + "}";

  /**
   * queryDocument() returns this text unchanged, so the document sent is exactly
   * OPERATION_DEFINITION.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared instance, returned by name() for every query; its name matches the operation name
   * inside OPERATION_DEFINITION.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ListEventsByAccount";
    }
  };

  /**
   * Fixed at construction, so a query object never changes its variables; asking for another page
   * means building a new query.
   */
  private final ListEventsByAccountQuery.Variables variables;

  /**
   * Every variable is optional; a null one is sent as null.
   */
  public ListEventsByAccountQuery(@Nullable String account_number, @Nullable Integer limit,
      @Nullable String nextToken) {
    // Variables fills its value map from these three arguments in this order.
    variables = new ListEventsByAccountQuery.Variables(account_number, limit, nextToken);
  }

  @Override
  public String operationId() {
    // A constant identifier returned as is; it does not depend on the variables.
    return "e8a3d884ea85e0c2188d35fdd8a537111a0ce51eaa2f93f5584907a6efe86142";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public ListEventsByAccountQuery.Data wrapData(ListEventsByAccountQuery.Data data) {
    // Data is both the raw and the wrapped result type, so the same object is returned.
    return data;
  }

  @Override
  public ListEventsByAccountQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ListEventsByAccountQuery.Data> responseFieldMapper() {
    // A fresh mapper on each call. It creates its nested ListEventsByAccount.Mapper, and through
    // it one Item.Mapper, as fields, so one mapping run reuses them for every list element.
    return new ListEventsByAccountQuery.Data.Mapper();
  }

  public static Builder builder() {
    // The Builder starts with all three variables null; only the setters called before build()
    // change that.
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Mutable staging area for the variables. build() passes the current values to a new query, so
   * one Builder can produce several queries, for example one per page, by changing nextToken
   * between build() calls.
   */
  public static final class Builder {
    @Nullable
    private String account_number;

    @Nullable
    private Integer limit;

    @Nullable
    private String nextToken;

    /**
     * Package-private, so callers outside this package get a Builder only through builder().
     */
    Builder() {
    }

    public Builder account_number(@Nullable String account_number) {
      this.account_number = account_number;
      return this;
    }

    public Builder limit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * To ask for the following page, pass the nextToken() read from the previous page's
     * ListEventsByAccount.
     */
    public Builder nextToken(@Nullable String nextToken) {
      this.nextToken = nextToken;
      return this;
    }

    public ListEventsByAccountQuery build() {
      return new ListEventsByAccountQuery(account_number, limit, nextToken);
    }
  }

  /**
   * Holds the three values twice: as typed fields, which the accessors and the marshaller read,
   * and in valueMap, keyed by variable name.
   */
  public static final class Variables extends Operation.Variables {
    /**
     * LinkedHashMap keeps the insertion order account_number, limit, nextToken; transient leaves
     * the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nullable
    private final String account_number;

    @Nullable
    private final Integer limit;

    @Nullable
    private final String nextToken;

    Variables(@Nullable String account_number, @Nullable Integer limit,
        @Nullable String nextToken) {
      this.account_number = account_number;
      this.limit = limit;
      this.nextToken = nextToken;
      // Null values are stored too, so the map always has these three keys, and a null variable is
      // a key with a null value rather than a missing key.
      this.valueMap.put("account_number", account_number);
      this.valueMap.put("limit", limit);
      this.valueMap.put("nextToken", nextToken);
    }

    @Nullable
    public String account_number() {
      return account_number;
    }

    @Nullable
    public Integer limit() {
      return limit;
    }

    @Nullable
    public String nextToken() {
      return nextToken;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view of the private map. The map is filled only in the constructor, so callers
      // always see the same three entries.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the three variables under the names the document declares ($account_number, $limit,
      // $nextToken); a null value goes to the writer as it is.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("account_number", account_number);
          writer.writeInt("limit", limit);
          writer.writeString("nextToken", nextToken);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * A single entry for listEventsByAccount, marked optional (true) so a null object is accepted.
     * Each entry of the argument map has kind Variable and names an operation variable. That ties
     * the field's arguments to the variables, as in listEventsByAccount(account_number:
     * $account_number, ...) in the document.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("listEventsByAccount", "listEventsByAccount", new UnmodifiableMapBuilder<String, Object>(3)
        .put("account_number", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "account_number")
        .build())
        .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "limit")
        .build())
        .put("nextToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "nextToken")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response has no listEventsByAccount object, which the optional flag above
     * allows.
     */
    @Nullable
    final ListEventsByAccount listEventsByAccount;

    public Data(@Nullable ListEventsByAccount listEventsByAccount) {
      this.listEventsByAccount = listEventsByAccount;
    }

    @Nullable
    public ListEventsByAccount listEventsByAccount() {
      return this.listEventsByAccount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null object is written as null instead of calling a marshaller on it.
          writer.writeObject($responseFields[0], listEventsByAccount != null ? listEventsByAccount.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and cached; the cache stays valid because listEventsByAccount is
      // final. Two threads may both build it, which only repeats the same work.
      if ($toString == null) {
        $toString = "Data{"
          + "listEventsByAccount=" + listEventsByAccount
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
        // Equal when both lack a listEventsByAccount object or both objects are equal by
        // ListEventsByAccount.equals.
        return ((this.listEventsByAccount == null) ? (that.listEventsByAccount == null) : this.listEventsByAccount.equals(that.listEventsByAccount));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once and cached, since the field is final. Example: with listEventsByAccount
      // null, h = 1 * 1000003 = 1000003, then 1000003 ^ 0 = 1000003, so every Data without an
      // object hashes to 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (listEventsByAccount == null) ? 0 : listEventsByAccount.hashCode();
        // The hash is stored before the flag is set. Both are volatile, so a thread that sees the
        // flag true also sees the stored hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused on every map() call.
       */
      final ListEventsByAccount.Mapper listEventsByAccountFieldMapper = new ListEventsByAccount.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject hands a nested reader to listEventsByAccountFieldMapper. Data accepts a null
        // result.
        final ListEventsByAccount listEventsByAccount = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ListEventsByAccount>() {
          @Override
          public ListEventsByAccount read(ResponseReader reader) {
            return listEventsByAccountFieldMapper.map(reader);
          }
        });
        return new Data(listEventsByAccount);
      }
    }
  }

  /**
   * The page object. $responseFields indexes are used by both marshaller and Mapper: 0 __typename,
   * 1 items, 2 nextToken. Reordering the array without changing those indexes would read and write
   * the wrong fields.
   */
  public static class ListEventsByAccount {
    /**
     * __typename is required (optional false), while items and nextToken may be null, matching the
     * field annotations below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("items", "items", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("nextToken", "nextToken", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final List<Item> items;

    @Nullable
    final String nextToken;

    public ListEventsByAccount(@Nonnull String __typename, @Nullable List<Item> items,
        @Nullable String nextToken) {
      // __typename must be present. A null here, for example from a response without the field,
      // fails with "__typename == null" instead of being stored.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // The list is stored as given, not copied. It must not be changed afterwards, because
      // toString and hashCode keep their first results.
      this.items = items;
      this.nextToken = nextToken;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public List<Item> items() {
      return this.items;
    }

    @Nullable
    public String nextToken() {
      return this.nextToken;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each element goes through its own marshaller, and a null element is written as a null
          // entry, so the list keeps its length and positions.
          writer.writeList($responseFields[1], items, new ResponseWriter.ListWriter<Item>() {
            @Override
            public void write(List<Item> value, ResponseWriter.ListItemWriter listItemWriter) {
              for (Item item : value) {
                listItemWriter.writeObject(item != null ? item.marshaller() : null);
              }
            }
          });
          writer.writeString($responseFields[2], nextToken);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ListEventsByAccount{"
          + "__typename=" + __typename + ", "
          + "items=" + items + ", "
          + "nextToken=" + nextToken
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ListEventsByAccount) {
        ListEventsByAccount that = (ListEventsByAccount) o;
        // __typename is compared directly because the constructor guarantees it is non-null. The
        // two lists are compared element by element, in order, through Item.equals.
        return this.__typename.equals(that.__typename)
         && ((this.items == null) ? (that.items == null) : this.items.equals(that.items))
         && ((this.nextToken == null) ? (that.nextToken == null) : this.nextToken.equals(that.nextToken));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme as Data: start at 1, then for each field multiply by 1000003 and XOR in its
      // hash, or 0 for null. The field order __typename, items, nextToken is part of the result.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (items == null) ? 0 : items.hashCode();
        h *= 1000003;
        h ^= (nextToken == null) ? 0 : nextToken.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<ListEventsByAccount> {
      /**
       * One Item.Mapper is shared by all elements of the list.
       */
      final Item.Mapper itemFieldMapper = new Item.Mapper();

      @Override
      public ListEventsByAccount map(ResponseReader reader) {
        // Fields are read by the same indexes the marshaller writes with.
        final String __typename = reader.readString($responseFields[0]);
        // Each element is read as an object and mapped by itemFieldMapper, keeping the response's
        // list order.
        final List<Item> items = reader.readList($responseFields[1], new ResponseReader.ListReader<Item>() {
          @Override
          public Item read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Item>() {
              @Override
              public Item read(ResponseReader reader) {
                return itemFieldMapper.map(reader);
              }
            });
          }
        });
        final String nextToken = reader.readString($responseFields[2]);
        // A null __typename from the reader makes this constructor fail.
        return new ListEventsByAccount(__typename, items, nextToken);
      }
    }
  }

  /**
   * One event. Marshaller and Mapper share the $responseFields indexes, 0 for __typename through
   * 11 for updatedAt, so the array order, the writes and the reads must change together.
   */
  public static class Item {
    /**
     * The declared type picks the read and write calls. id, meta, createdAt and updatedAt go
     * through CustomTypeField. activity_type travels as a plain string that the Mapper turns into
     * ActivityType.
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

    /**
     * The AWSJSON value is kept as the raw string and is not parsed here.
     */
    @Nullable
    final String meta;

    @Nullable
    final Integer expires;

    @Nullable
    final Integer ttl;

    /**
     * The AWSDATETIME value is kept as the string the reader returns, not converted to a date
     * type.
     */
    @Nonnull
    final String createdAt;

    @Nonnull
    final String updatedAt;

    public Item(@Nonnull String __typename, @Nonnull String id, @Nonnull String account_number,
        @Nullable String sort_key, @Nonnull ActivityType activity_type,
        @Nullable String message, @Nullable Boolean read_horizon, @Nullable String meta,
        @Nullable Integer expires, @Nullable Integer ttl, @Nonnull String createdAt,
        @Nonnull String updatedAt) {
      // Six fields are required: __typename, id, account_number, activity_type, createdAt and
      // updatedAt. A null for any of them stops construction with a message naming it; the other
      // six may be null.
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
          // The constant's name is written, and the Mapper turns it back with
          // ActivityType.valueOf, so a round trip keeps the same constant.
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
        $toString = "Item{"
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
      if (o instanceof Item) {
        Item that = (Item) o;
        // Required fields are compared directly. The six nullable ones are checked for null first,
        // and two nulls count as equal.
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
      // Twelve rounds of multiplying by 1000003 and XORing in a field hash, with 0 for each null
      // field. Changing the field order changes every hash.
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
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<Item> {
      @Override
      public Item map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // id is read as a custom type field rather than as a plain string.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String account_number = reader.readString($responseFields[2]);
        final String sort_key = reader.readString($responseFields[3]);
        final ActivityType activity_type;
        // A null string becomes a null activity_type, which the Item constructor then rejects. A
        // string naming no ActivityType constant makes valueOf throw IllegalArgumentException.
        String activity_type_value = reader.readString($responseFields[4]);
        activity_type = activity_type_value != null ? ActivityType.valueOf(activity_type_value) : null;
        final String message = reader.readString($responseFields[5]);
        final Boolean read_horizon = reader.readBoolean($responseFields[6]);
        // The reader must return the AWSJSON value as a String; any other type makes this cast
        // throw ClassCastException.
        final String meta = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[7]);
        final Integer expires = reader.readInt($responseFields[8]);
        final Integer ttl = reader.readInt($responseFields[9]);
        final String createdAt = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[10]);
        final String updatedAt = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[11]);
        // The twelve arguments are positional and must follow the Item constructor's order.
        // Several are Strings, so swapping two of them would still compile and silently mix up
        // fields.
        return new Item(__typename, id, account_number, sort_key, activity_type, message, read_horizon, meta, expires, ttl, createdAt, updatedAt);
      }
    }
  }

}
