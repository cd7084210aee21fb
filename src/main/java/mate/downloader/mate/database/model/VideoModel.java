/*
 * A plain record of one video download: its source and streaming addresses, format, title,
 * thumbnail, size, length, where the file is saved, and two status codes. It is filled field by
 * field through setters, read back through getters, and can be flattened into a Parcel and rebuilt
 * from one. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order, so a field added to one must be added to the other at the same position.
 */
package mate.downloader.mate.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One downloaded or downloading video. Its fields are the VideoEntry columns (BaseDao maps them),
 * and it travels in fragment arguments as a Parcelable.
 */
public class VideoModel implements Parcelable {
    private long id;
    private String youtubeVideoId;
    private String videoUrl;
    private String downloadCode;
    private String formatName;
    private String urlStreaming;
    private String formatResolution;
    private String title;
    private String desc;
    private String duration;
    private String thumbnail;
    private long fileSize;
    private float length;
    private String lengthText;
    private String location;
    private String fileName;
    private int status;
    private int newStatus;

    public VideoModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; Parcel values carry no
     * names, so a mismatch in order or type shifts every later field.
     */
    protected VideoModel(Parcel in) {
        id = in.readLong();
        youtubeVideoId = in.readString();
        videoUrl = in.readString();
        downloadCode = in.readString();
        formatName = in.readString();
        urlStreaming = in.readString();
        formatResolution = in.readString();
        title = in.readString();
        desc = in.readString();
        duration = in.readString();
        thumbnail = in.readString();
        fileSize = in.readLong();
        length = in.readFloat();
        lengthText = in.readString();
        location = in.readString();
        fileName = in.readString();
        status = in.readInt();
        newStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the Parcel constructor reads back, field for field
        // and type for type.
        dest.writeLong(id);
        dest.writeString(youtubeVideoId);
        dest.writeString(videoUrl);
        dest.writeString(downloadCode);
        dest.writeString(formatName);
        dest.writeString(urlStreaming);
        dest.writeString(formatResolution);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(duration);
        dest.writeString(thumbnail);
        dest.writeLong(fileSize);
        dest.writeFloat(length);
        dest.writeString(lengthText);
        dest.writeString(location);
        dest.writeString(fileName);
        dest.writeInt(status);
        dest.writeInt(newStatus);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild VideoModel objects from a Parcel,
     * including arrays of them.
     */
    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

    /**
     * The location, a separator and the file name.
     */
    public String getFilePath() {
        // Joins with the platform separator, so location "/storage/Mate" and file name "clip.mp4"
        // give "/storage/Mate/clip.mp4".
        return location + File.separator + fileName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setYoutubeVideoId(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDownloadCode(String downloadCode) {
        this.downloadCode = downloadCode;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getUrlStreaming() {
        return urlStreaming;
    }

    public void setUrlStreaming(String urlStreaming) {
        this.urlStreaming = urlStreaming;
    }

    public void setFormatResolution(String formatResolution) {
        this.formatResolution = formatResolution;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The getter and setter keep the name thumbnailURL while the field is named thumbnail.
     */
    public String getThumbnailURL() {
        return thumbnail;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnail = thumbnailURL;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setLengthText(String lengthText) {
        this.lengthText = lengthText;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }
}
