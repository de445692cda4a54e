package com.talletia.retrieve.iview;

/**
 * Base contract for every view driven by a Presenter.
 */
public interface IView {

    /**
     * finish current view, actually finish the activity
     */
    void finish();

}
