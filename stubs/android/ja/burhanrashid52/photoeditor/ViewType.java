// Stand-in for PhotoEditor's ViewType (ja.burhanrashid52.photoeditor.ViewType): the kind of item added to the photo.
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    TEXT, IMAGE, EMOJI
}
