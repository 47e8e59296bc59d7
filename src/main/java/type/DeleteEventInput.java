/*
 * Wraps the single required id of an event to delete and writes it as the input object's id field.
 * The Builder's build() throws when no id was set, which is why the marshaller writes id with no
 * defined check.
 */
package type;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;

public final class DeleteEventInput implements InputType {
  private final @Nonnull String id;

  DeleteEventInput(@Nonnull String id) {
    this.id = id;
  }

  public @Nonnull String id() {
    return this.id;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("id", DeleteEventInput.this.id);
      }
    };
  }

  public static final class Builder {
    private @Nonnull String id;

    Builder() {
    }

    public Builder id(@Nonnull String id) {
      this.id = id;
      return this;
    }

    public DeleteEventInput build() {
      // The only guard on id: calling id(null) or never calling id() both fail here.
      Utils.checkNotNull(this.id, "id == null");
      return new DeleteEventInput(this.id);
    }
  }
}
