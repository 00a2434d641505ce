/*
 * Describes one image, GIF or video by id, name, content uri, timestamps, size, type, duration and
 * path, and carries it across Parcel boundaries and into a multi-item list. Equality rests on id
 * and uri alone, so the selection set treats two loads of the same item as one entry.
 */
package app.gallery.media

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

@SuppressLint("ParcelCreator")
class Medium(
    val mediaId: Long,
    var name: String,
    var uri: Uri,
    val modified: Long,
    val dateTaken: Long,
    var size: Long,
    var type: Int,
    var videoDuration: Int,
    var path: String
) : MultiItemEntity, Parcelable {

    /**
     * Item type 1 separates media from Album, which reports 2, when both sit in one multi-item
     * list.
     */
    override val itemType: Int
        get() = 1

    /**
     * Builds a placeholder with id 0, an empty uri and strings, and type 0, so neither isVideo nor
     * isGif holds.
     */
    constructor() : this(0, "", Uri.EMPTY, 0, 0, 0, 0, 0, "")


    /**
     * MediaQuery's types: 1 image, 2 video, 4 GIF. Only type 2 counts as video and only 4 as GIF.
     */
    val isVideo: Boolean
        get() = type == 2

    val isGif: Boolean
        get() = type == 4


    /**
     * Equal when both id and uri match, and the other fields are ignored, in the hash too. A
     * non-Medium falls back to identity, which is always false here.
     */
    override fun equals(other: Any?) = if (other is Medium) {
        mediaId == other.mediaId && uri == other.uri
    } else {
        super.equals(other)
    }

    /**
     * Hashes only the fields that equals compares; for example, a renamed instance with the same
     * id and uri still hashes alike and finds the same set entry.
     */
    override fun hashCode(): Int {
        var result = mediaId.hashCode()
        result = 31 * result + uri.hashCode()
        return result
    }

    override fun toString() =
        "Medium(id=$mediaId, name=$name, uri=$uri, modified=$modified, dateTaken=$dateTaken, " +
                "size=$size, type=$type, videoDuration=$videoDuration, path=$path)"

    /**
     * Field order is the wire format: MediumCreator reads the same nine values back in this order
     * and type, and any mismatch misreads every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(mediaId)
        parcel.writeString(name)
        parcel.writeParcelable(uri, flags)
        parcel.writeLong(modified)
        parcel.writeLong(dateTaken)
        parcel.writeLong(size)
        parcel.writeInt(type)
        parcel.writeInt(videoDuration)
        parcel.writeString(path)
    }

    override fun describeContents() = 0

    class MediumCreator : Parcelable.Creator<Medium> {
        override fun createFromParcel(parcel: Parcel) = Medium(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readParcelable<Uri>(Medium::class.java.classLoader)!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Medium?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Medium> = MediumCreator()
    }
}
