/*
 * Holds one album's id, cover uri, name, item count, folder path and two flags, and carries it
 * across Parcel boundaries and into a multi-item list. Equality covers only id, name and path, so
 * albums that differ only in count or cover still match.
 */
package app.gallery.media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

class Album(
    var albumId: Long = 0L,
    var coverUri: Uri = Uri.EMPTY,
    var displayName: String = "",
    var count: Long = 0,
    var folderPath: String = "",
    var isCustom: Boolean = false,
    var isSystem: Boolean = false
) : Parcelable, MultiItemEntity {
    /**
     * Type 2 separates albums from Medium, which reports 1, when both sit in one multi-item list.
     */
    override val itemType: Int
        get() = 2

    /**
     * Field order is the wire format: AlbumCreator reads these seven values back in the same
     * order, with the two booleans stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(albumId)
        parcel.writeParcelable(coverUri, flags)
        parcel.writeString(displayName)
        parcel.writeLong(count)
        parcel.writeString(folderPath)
        parcel.writeInt(if (isCustom) 1 else 0)
        parcel.writeInt(if (isSystem) 1 else 0)
    }

    override fun describeContents() = 0

    /**
     * Only id, display name and folder path are compared, and only they are hashed. A non-Album
     * is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Album) return false
        return albumId == other.albumId &&
                displayName == other.displayName &&
                folderPath == other.folderPath
    }

    /**
     * Uses the same three fields as equals, so equal albums hash alike; for example, two albums
     * that differ only in count give the same hash.
     */
    override fun hashCode(): Int {
        var result = albumId.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + folderPath.hashCode()
        return result
    }

    override fun toString() =
        "Album(id=$albumId, coverUri=$coverUri, displayName=$displayName, " +
                "count=$count, folderPath=$folderPath, isCustom=$isCustom, isSystem=$isSystem)"

    class AlbumCreator : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel) = Album(
            parcel.readLong(),
            parcel.readParcelable<Uri>(Album::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Album> = AlbumCreator()
    }
}
