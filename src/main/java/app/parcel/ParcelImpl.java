/*
 * Adapts an Android Parcel to the VersionedParcel field protocol. Each field is stored as a header
 * of two ints (the field's total byte size, then its id) followed by the value. Writers call
 * setOutputField before each value; that call first runs closeField, which back-patches the
 * previous field's size, so a field's size stays 0 until the next setOutputField or a direct
 * closeField call. Readers call readField to walk headers inside [offset, end), with nextRead
 * holding the next header's position and fieldId the last id seen. Value reads and writes go
 * straight to the parcel at its current position, so reads must follow the order of the writes,
 * and sub-parcels share the parcel and the three caches.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

import util001.framework.init.SharedConstants;

public final class ParcelImpl extends VersionedParcel {
    /**
     * Backing parcel, shared with every sub-parcel made by createSubParcel.
     */
    public final Parcel parcel;
    /**
     * Position where this parcel's field headers begin; nextRead starts here.
     */
    public final int offset;
    /**
     * Exclusive bound that stops header scanning in readField.
     */
    public final int end;
    /**
     * Grows by two spaces for each nesting level created through createSubParcel.
     */
    public final String prefix;
    /**
     * Position of the next header readField will parse, advanced by each header's size.
     */
    public int nextRead;
    /**
     * Id from the most recently parsed header, or -1 before any header is read.
     */
    public int fieldId = -1;
    /**
     * Maps each written field id to the position of its header, so closeField can return there and
     * patch the size slot.
     */
    public final SparseIntArray mParcelReaderPositions = new SparseIntArray();
    /**
     * Id of the field being written, or -1 while none is open, which turns closeField into a
     * no-op.
     */
    public int currentField = -1;

    public ParcelImpl(Parcel parcel) {
        // Starts at the parcel's current position, bounds reading by its data size, and uses an
        // empty prefix with fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelImpl(Parcel parcel, int offset, int end, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        this.offset = offset;
        this.end = end;
        this.nextRead = offset;
        this.prefix = prefix;
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final ParcelImpl createSubParcel() {
        // The sub-parcel starts at the current data position. Once a header has been parsed,
        // nextRead differs from offset and marks the end of the current field, so that becomes the
        // sub-parcel's end; otherwise this parcel's end is used. Example: a header at 100 with
        // size 40 leaves nextRead at 140 and the position at 108, so the sub-parcel covers 108 to
        // 140.
        return new ParcelImpl(this.parcel, this.parcel.dataPosition(), this.nextRead != this.offset ? this.nextRead : this.end, androidx.activity.UtilityHelpers.appendTwoStrings(new StringBuilder(), this.prefix, SharedConstants.TWO_SPACES), this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final boolean readBoolean() {
        // Any nonzero int reads as true, matching the 1 or 0 written by writeBoolean.
        return this.parcel.readInt() != 0;
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final byte[] readByteArray() {
        int readInt = this.parcel.readInt();
        // writeByteArray stores -1 for null, so any negative length gives null; a length of 0
        // gives an empty array.
        if (readInt < 0) {
            return null;
        }
        byte[] bytes = new byte[readInt];
        // Parcel's own byte-array encoding carries a second length, and this read throws if that
        // length differs from the array's size.
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final boolean readField(int id) {
        // Skips field headers until the requested id is reached or passed
        while (this.nextRead < this.end) {
            if (this.fieldId == id) {
                return true;
            }
            // Stops without consuming more headers once the current id, compared as decimal text,
            // sorts after the requested one; fieldId and nextRead are then left for a later
            // request.
            if (String.valueOf(this.fieldId).compareTo(String.valueOf(id)) > 0) {
                return false;
            }
            // Jumps to the next header, because earlier value reads may have left the position
            // anywhere inside the previous field.
            this.parcel.setDataPosition(this.nextRead);
            // The size includes the two header ints plus the value. Example: an int field whose
            // header is at 100 has size 12, so nextRead moves from 100 to 112 and the position
            // ends at 108, where the value starts.
            int readInt = this.parcel.readInt();
            this.fieldId = this.parcel.readInt();
            this.nextRead += readInt;
        }
        // When scanning reaches end, the result is true only if the last header read carries the
        // requested id.
        return this.fieldId == id;
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final <T extends Parcelable> T readParcelable() {
        // Parcelable classes are resolved through this class's loader.
        return this.parcel.readParcelable(ParcelImpl.class.getClassLoader());
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final String readString() {
        return this.parcel.readString();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void setOutputField(int id) {
        // Finishes the previous field before this header is written; on the first call
        // currentField is -1, so nothing is patched.
        closeField();
        this.currentField = id;
        this.mParcelReaderPositions.put(id, this.parcel.dataPosition());
        // Placeholder size, overwritten by closeField once the value has been written.
        writeInt(0);
        writeInt(id);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
        } else {
            // The -1 marker makes readByteArray return null.
            this.parcel.writeInt(-1);
        }
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeString(String value) {
        this.parcel.writeString(value);
    }

    // The remaining values go straight to the parcel, as the ones above do.
    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeByteArray(byte[] bytes, int offset, int len) {
        if (bytes != null) {
            // The prefix is len rather than bytes.length, so readByteArray reads back exactly the
            // slice.
            this.parcel.writeInt(len);
            this.parcel.writeByteArray(bytes, offset, len);
        } else {
            this.parcel.writeInt(-1);
        }
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeLong(long value) {
        this.parcel.writeLong(value);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeFloat(float value) {
        this.parcel.writeFloat(value);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeDouble(double value) {
        this.parcel.writeDouble(value);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeStrongBinder(IBinder binder) {
        this.parcel.writeStrongBinder(binder);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeStrongInterface(IInterface binder) {
        this.parcel.writeStrongInterface(binder);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void writeBundle(Bundle bundle) {
        this.parcel.writeBundle(bundle);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final long readLong() {
        return this.parcel.readLong();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final float readFloat() {
        return this.parcel.readFloat();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final double readDouble() {
        return this.parcel.readDouble();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final IBinder readStrongBinder() {
        return this.parcel.readStrongBinder();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final Bundle readBundle() {
        // Bundle contents are resolved with this class's loader.
        return this.parcel.readBundle(getClass().getClassLoader());
    }

    // Writes the size of the field currently being written back into its header
    public final void closeField() {
        int field = this.currentField;
        if (field >= 0) {
            int start = this.mParcelReaderPositions.get(field);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(start);
            // Size is measured from the header's start, so it covers the header itself. Example: a
            // header at 100 followed by one int leaves the position at 112, so 12 is written.
            this.parcel.writeInt(dataPosition - start);
            // Restores the end position so that later writes append after this field.
            this.parcel.setDataPosition(dataPosition);
        }
    }
}
