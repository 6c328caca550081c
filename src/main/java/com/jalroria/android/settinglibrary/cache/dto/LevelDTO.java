/*
 * Holds the label, name and note of one level, with value-based equals and hashCode over those
 * three fields.
 */
package com.jalroria.android.settinglibrary.cache.dto;

public class LevelDTO {
    // 层次Label
    private String Label;
    // 层次Name
    private String Name;
    // 层次Note
    private String Note;

    /**
     * Compares Label, Name and Note null-safely in that order and returns false at the first
     * difference. It uses getClass, so subclass instances never match. Two instances with all
     * three fields null are equal.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        LevelDTO levelDTO = (LevelDTO) o;

        if (Label != null ? !Label.equals(levelDTO.Label)
                : levelDTO.Label != null)
            return false;
        if (Name != null ? !Name.equals(levelDTO.Name)
                : levelDTO.Name != null)
            return false;
        return Note != null ? Note.equals(levelDTO.Note)
                : levelDTO.Note == null;

    }

    /**
     * Uses the same three fields as equals, each multiplied in with 31 and counted as 0 when null,
     * so equal levels always hash alike.
     */
    public int hashCode() {
        int result = Label != null ? Label.hashCode() : 0;
        result = 31 * result + (Name != null ? Name.hashCode() : 0);
        result = 31 * result + (Note != null ? Note.hashCode() : 0);
        return result;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }
}
