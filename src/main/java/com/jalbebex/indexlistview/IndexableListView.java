package com.jalbebex.indexlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with fast scrolling over its adapter's sections (#, A-Z).
 */
public class IndexableListView extends ListView {
    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls to the first row of the section that starts with the given letter. */
    public boolean scrollToSection(char letter) {
        if (!(getAdapter() instanceof SectionIndexer)) return false;
        SectionIndexer indexer = (SectionIndexer) getAdapter();
        Object[] sections = indexer.getSections();
        for (int i = 0; i < sections.length; i++) {
            if (String.valueOf(sections[i]).charAt(0) == letter) {
                setSelection(indexer.getPositionForSection(i));
                return true;
            }
        }
        return false;
    }
}
