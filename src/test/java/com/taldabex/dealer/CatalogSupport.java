/*
 * Opens the home screen, logging in first when no intent is given, and returns the view of the
 * fragment held in its content container.
 */
package com.taldabex.dealer;

import android.content.Intent;
import android.view.View;

import com.taldabex.dealer.activity.HomeActivity;

/** What the catalogue tests share: the home tab after login. */
final class CatalogSupport {

    private CatalogSupport() {
    }

    /** Logs in as the audited dealer with data and returns the home tab's view. */
    static View homeTab() {
        return homeTab(TestSupport.loginAs("13800138000"));
    }

    /** Opens the home screen with the intent the login gave and returns its home tab's view. */
    static View homeTab(Intent home) {
        // The home tab is whichever fragment sits in R.id.content, so its view is where callers
        // find the grid and the panels.
        return TestSupport.open(HomeActivity.class, home).getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }
}
