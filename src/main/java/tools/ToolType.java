package tools;

/**
 * The editing tools offered in the photo editor's tool list.
 */
public enum ToolType {
    SHAPE, TEXT, ERASER, FILTER, EMOJI, STICKER
}
