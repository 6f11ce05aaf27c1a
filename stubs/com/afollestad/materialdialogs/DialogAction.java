/*
 * Stand-in for Material Dialogs 0.9 (com.afollestad:material-dialogs): the dialog's buttons.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
