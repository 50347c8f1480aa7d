/*
 * Kinds of editing tool that a tool row can report when picked.
 */
package app.video.edit.tools;

public enum ToolType {
    BRUSH,
    TEXT,
    ERASER,
    FILTER,
    EMOJI,
    STICKER,
    ADD_MUSIC
}
