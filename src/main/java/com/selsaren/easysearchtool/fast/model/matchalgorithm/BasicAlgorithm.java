/*
 * Matches an app against a query by substring checks on its lower-cased label, on its alternate
 * label and package names when those settings are on, and by bounded edit distance when gap search
 * is on. The switches come from the shared search settings, which are taken from App when the
 * object is made.
 */
package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import com.selsaren.LockPattern.App;
import com.selsaren.easysearchtool.fast.settings.SearchSettings;
import com.selsaren.easysearchtool.fast.pinyin.FuzzyMatch;
import com.selsaren.easysearchtool.fast.model.AppInfo;

public class BasicAlgorithm  implements IAppMatchAlgorithm{
	private final SearchSettings settings = App.getSearchComponent();
    public BasicAlgorithm() {
            super();
    }

    /**
     * The query is not lowered here, so it only matches lower-cased text as given. The checks run
     * left to right and stop at the first hit.
     */
    public boolean appInfoMatchesQuery(final AppInfo appInfo,final String query) {

            return appInfo.getLabel().toLowerCase().contains(query)

                            || (settings.isAlternateNamesEnabled() && appInfo.getAlternateLabel() != null && appInfo.getAlternateLabel().toLowerCase().contains(query))

                            || isGapSearchActivateAndTrueForQuery(appInfo,query)

                            || (settings.isPackageNameSearchEnabled() && ((settings.isAlternateNamesEnabled() && appInfo.getAlternatePackageName() != null && appInfo.getAlternatePackageName().toLowerCase().contains(query)) || appInfo.getPackageName().toLowerCase().contains(query)));
                            

    }

    private boolean isGapSearchActivateAndTrueForQuery(final AppInfo app,final String query) {

        if(settings.isGapSearchEnabled()) {

            final String appToLower = app.getLabel().toLowerCase();
            // The limit is how many more letters the label has than the query. For example, the
            // label "camera" (6) with the query "cma" (3) gives 3, and a label no longer than the
            // query gives 0.
            final int lLimit = appToLower.length() - query.length();
            final int dLev = FuzzyMatch.boundedLevenshtein(appToLower, query, lLimit <= 0 ? 0 : lLimit);
            // A result of -1 counts as no match, and any other distance counts as a match.
            return dLev != -1;
        }
        return false;
}
}
