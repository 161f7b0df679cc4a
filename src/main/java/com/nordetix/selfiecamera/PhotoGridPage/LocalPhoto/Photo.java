package com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto;

/**
 * One local photo, known by its file path; two photos with the same path are equal, so a
 * selection survives a rescan.
 */
public class Photo {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // path must not be null, or equals and hashCode throw.
        return o instanceof Photo && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        // Matches equals, so a Photo works as a set or map key.
        return path.hashCode();
    }
}
