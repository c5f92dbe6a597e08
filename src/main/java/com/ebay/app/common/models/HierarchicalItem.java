/*
 * Base for tree-shaped items. The root sits at depth 0, its children are level 1 (L1), their
 * children L2, and so on. Each item links to its parent and its children. Ancestor checks, level
 * lookups and name or idname paths all work by walking parent links upward. The nested JsonAdapter
 * reads and writes a whole subtree with Gson streaming, linking each child to its parent while
 * reading, and leaves subclass fields to abstract hooks.
 */
package com.ebay.app.common.models;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Transient;

public abstract class HierarchicalItem<T extends HierarchicalItem>{
    /**
     * Longest combined text for which getHierarchyString still adds the parent prefix.
     */
    private static final int MAX_HIERARCHY_LENGTH = 36;

    protected String mId;
    protected String mIdName;
    protected String mName;

    /**
     * Excluded from Simple XML serialization; the JSON adapter rebuilds it while reading children.
     */
    @Transient
    protected T mParentItem;

    protected List<T> mChildItems = new ArrayList<>();

    public boolean equalsOrHasParent(String itemId){
        // A null id never matches; otherwise this item's own id is checked, then each ancestor's.
        return itemId != null && (itemId.equals(getId()) || hasParent(itemId));
    }

    public List<T> getChildren() {
        return mChildItems;
    }

    /**
     * Will return something like "Subcategory > Item"  (unless the name is too long in which case just "Item")
     */
    public String getHierarchyString() {
        StringBuilder result = new StringBuilder();
        result.append(getName());

        // The parent is added only when it is not the root, has a name, and the result fits. For
        // Sedans under Cars, 6 + 3 + 4 = 13 is within 36, giving "Cars > Sedans". For an L1 item
        // the parent is the root, so the name stands alone.
        if(getParent() != null && getParent().getParent() != null
                && !TextUtils.isEmpty(getParent().getName())
                && (result.length() + 3 + getParent().getName().length()) <= MAX_HIERARCHY_LENGTH) {
                result.insert(0, " > ");
                result.insert(0, getParent().getName());
        }

        return result.toString();
    }

    public String getId() {
        return mId;
    }

    public String getIdName() {
        return mIdName;
    }

    /**
     * Returns an array of idname tags for each level in the hierarchy, starting with position 0 for L1
     */
    public String[] getIdNamesArray() {
        // Sized by depth so the root is left out. An L2 item fills index 1 with its own idname and
        // index 0 with its L1 parent's, then stops at the root.
        String[] result = new String[getTreeDepth()];

        T item = (T) this;
        while (item.getParent() != null) {
            result[item.getTreeDepth() - 1] = item.getIdName();
            item = (T) item.getParent();
        }

        return result;
    }

    public T getL1() {
        T result = (T) this;
        // Climbs until the parent is the root; on the root or an L1 item the loop does not run and
        // the item itself is returned.
        while (result.getParent() != null && result.getParent().getParent() != null) {
            result = (T)result.getParent();
        }

        return result;
    }

    /**
     * Like getL1 but return null if this item is the root of the hierarchy
     */
    public T getL1OrNull() {
        T result = getL1();
        // Only the root has no parent, so null here means this item is the root.
        if(result.getParent() != null) {
            return result;
        } else {
            return null;
        }
    }

    public T getL2() {
        T result = (T) this;
        // Stops once the grandparent is the root; an item above L2 comes back as itself, which
        // getL2OrNull then rejects.
        while (result.getParent() != null && result.getParent().getParent() != null
                && result.getParent().getParent().getParent() != null) {
            result = (T)result.getParent();
        }

        return result;
    }

    /**
     * Like getL2 but return null if this item is above L2 in the hierarchy
     */
    public T getL2OrNull() {
        T result = getL2();
        // A result at L2 or deeper has both a parent and a grandparent; an L1 or root result does
        // not.
        if(result.getParent() != null && result.getParent().getParent() != null) {
            return result;
        } else {
            return null;
        }
    }

    public T getL3() {
        // Same climb one level deeper, stopping once the great-grandparent is the root.
        T result = (T) this;
        while (result.getParent() != null && result.getParent().getParent() != null
                && result.getParent().getParent().getParent() != null
                && result.getParent().getParent().getParent().getParent() != null) {
            result = (T)result.getParent();
        }

        return result;
    }

    /**
     * Like getL3 but return null if this item is above L3 in the hierarchy
     */
    public T getL3OrNull() {
        T result = getL3();
        if(result.getParent() != null && result.getParent().getParent() != null
                && result.getParent().getParent().getParent() != null) {
            return result;
        } else {
            return null;
        }
    }

    public T getL4() {
        // Stops once four steps up is the root; items above L4 come back as themselves.
        T result = (T) this;
        while (result.getParent() != null && result.getParent().getParent() != null
                && result.getParent().getParent().getParent() != null
                && result.getParent().getParent().getParent().getParent() != null
                && result.getParent().getParent().getParent().getParent().getParent() != null) {
            result = (T)result.getParent();
        }

        return result;
    }

    public T getL4OrNull() {
        // Null unless the result has at least four ancestors, which means it really sits at L4.
        T result = getL4();
        if(result.getParent() != null && result.getParent().getParent() != null
                && result.getParent().getParent().getParent() != null
                && result.getParent().getParent().getParent().getParent() != null) {
            return result;
        } else {
            return null;
        }
    }
    public String getName() {
        return mName;
    }

    /**
     * Returns an array of names for each level in the hierarchy, starting with position 0 for L1
     */
    public String[] getNamesArray() {
        // Same layout as getIdNamesArray but with display names: for root > Cars > Sedans, Sedans
        // gives [Cars, Sedans].
        String[] result = new String[getTreeDepth()];

        T item = (T) this;
        while (item.getParent() != null) {
            result[item.getTreeDepth() - 1] = item.getName();
            item = (T) item.getParent();
        }

        return result;
    }

    public T getParent() {
        return mParentItem;
    }

    /**
     * Counts ancestors, so the root is 0 and an L1 item is 1.
     */
    public int getTreeDepth() {
        int result = 0;
        T item = getParent();
        while (item != null) {
            item = (T) item.getParent();
            ++result;
        }
        return result;
    }

    /**
     * Will return true if an ancestor of the method caller has the given id.
     */
    public boolean hasParent(String parent) {
        // Starts from the parent, so this item's own id is not matched; the root's id is compared
        // too.
        T item = (T) this;

        while (item.getParent() != null) {
            item = (T) item.getParent();
            if (item.getId().equals(parent)) return true;
        }

        return false;
    }

    /**
     * Replaces the list as given and does not update the children's parent links.
     */
    public void setChildItems(List<T> children) {
        this.mChildItems = children;
    }

    /**
     * Subclasses supply a fresh item and handle any extra fields. The base handles id, name,
     * idname and the children array, recursing for each child.
     */
    public abstract static class JsonAdapter<T extends HierarchicalItem> extends TypeAdapter<T> {

        protected static final String ID = "id";
        protected static final String NAME = "name";
        private static final String ID_NAME = "idname";
        /**
         * Children are stored under this shortened key.
         */
        private static final String CHILDREN = "chldrn";

        @Override
        public T read(JsonReader jr) throws IOException {
            if (jr.peek() == JsonToken.NULL) {
                jr.nextNull();
                return null;
            }

            // getEmptyItem must return a new instance on every call, since each nested child is
            // read into its own item through recursion.
            T item = getEmptyItem();

            jr.beginObject();
            while (jr.peek() != JsonToken.END_OBJECT) {
                String field = jr.nextName();
                switch (field) {
                    case ID:
                        item.mId = readString(jr);
                        break;
                    case NAME:
                        item.mName = readString(jr);
                        break;
                    case ID_NAME:
                        item.mIdName = readString(jr);
                        break;
                    case CHILDREN:
                        jr.beginArray();
                        while (jr.peek() != JsonToken.END_ARRAY) {
                            // Each child is read recursively and linked back to this item, so
                            // parent walks work right after loading.
                            T childItem = read(jr);
                            childItem.mParentItem = item;
                            item.mChildItems.add(childItem);
                        }
                        jr.endArray();
                        break;
                    default:
                        // Unknown fields go to readAdditional, which must consume the field's
                        // value, or the reader falls out of step with the object.
                        readAdditional(item, field, jr);
                }
            }
            jr.endObject();
            return item;
        }

        @Override
        public void write(JsonWriter jw, T item) throws IOException {
            // A null item is written as JSON null, matching how read handles a null token.
            if (item == null) {
                jw.nullValue();
            } else {
                jw.beginObject();
                writeStringValue(ID, item.mId, jw);
                writeStringValue(NAME, item.mName, jw);
                writeStringValue(ID_NAME, item.mIdName, jw);

                // The children array is always written, empty when there are no children, and
                // extra fields follow it inside the same object.
                jw.name(CHILDREN);
                jw.beginArray();
                for (Object child : item.mChildItems) {
                    write(jw, (T) child);
                }
                jw.endArray();

                writeAdditional(jw, item);

                jw.endObject();
            }
        }

        protected abstract T getEmptyItem();

        protected abstract void readAdditional(T item, String field, JsonReader jr) throws IOException;

        protected abstract void writeAdditional(JsonWriter jw, T item) throws IOException;

        /**
         * Null tokens are consumed and mapped to null here, to 0.0 and 0 in readDouble and
         * readInt, and to an empty list in readList, so callers cannot tell a JSON null from those
         * values.
         */
        protected String readString(JsonReader jr) throws IOException {
            if (jr.peek() == JsonToken.NULL) {
                jr.nextNull();
                return null;
            } else {
                return jr.nextString();
            }
        }

        protected double readDouble(JsonReader jr) throws IOException {
            if (jr.peek() == JsonToken.NULL) {
                jr.nextNull();
                return 0.0d;
            } else {
                return jr.nextDouble();
            }
        }

        protected int readInt(JsonReader jr) throws IOException {
            if (jr.peek() == JsonToken.NULL) {
                jr.nextNull();
                return 0;
            } else {
                return jr.nextInt();
            }
        }

        protected ArrayList<String> readList(JsonReader jr) throws IOException {
            ArrayList<String> result = new ArrayList<>();
            if (jr.peek() == JsonToken.NULL) {
                jr.nextNull();
            } else {
                jr.beginArray();
                while (jr.hasNext()) {
                    // Each element is read with nextString, so the array is expected to hold
                    // strings.
                    String value = jr.nextString();
                    result.add(value);
                }
                jr.endArray();
            }
            return result;
        }

        protected void writeDoubleValue(String name, double value, JsonWriter jw) throws IOException {
            jw.name(name);
            jw.value(value);
        }

        protected void writeIntValue(String name, int value, JsonWriter jw) throws IOException {
            jw.name(name);
            jw.value(value);
        }

        /**
         * Null strings are written as JSON null rather than left out, so the key is always
         * present.
         */
        protected void writeStringValue(String name, String value, JsonWriter jw) throws IOException {
            jw.name(name);
            if (value == null) {
                jw.nullValue();
            } else {
                jw.value(value);
            }
        }

        protected void writeArrayValue(String name, List<String> values, JsonWriter jw) throws IOException {
            jw.name(name);
            jw.beginArray();
            for (String value : values) {
                jw.value(value);
            }
            jw.endArray();
        }
    }
}
