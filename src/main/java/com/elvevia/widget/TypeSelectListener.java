/*
 * Callback invoked with the TypeModel that was selected.
 */
package com.elvevia.widget;

import com.elvevia.model.TypeModel;

public interface TypeSelectListener {
    public void onTypeSelected(TypeModel typeModel) ;
}
