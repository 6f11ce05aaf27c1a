/*
 * Stand-in for Material Dialogs 0.9 (com.afollestad:material-dialogs): the dialog's theme.
 */
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT, DARK
}
