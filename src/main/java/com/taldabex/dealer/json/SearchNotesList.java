/*
 * Wraps one list of SearchNotes rows; the list is stored as given and stays null until setRows
 * runs.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

/**
 * 寻车记录分页
 */
public class SearchNotesList implements Serializable {
    private List<SearchNotes> rows;

    public List<SearchNotes> getRows() {
        return rows;
    }

    public void setRows(List<SearchNotes> rows) {
        this.rows = rows;
    }
}
