/*
 * Holds the selected tab index as observable LiveData that survives configuration changes with its
 * owner.
 */
package app.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SelectedTabViewModel extends ViewModel {
    private final MutableLiveData<Integer> selectedTab;

    public SelectedTabViewModel() {
        super();
        this.selectedTab = new MutableLiveData();
    }

    public MutableLiveData<Integer> getSelectedTab() {
        return this.selectedTab;
    }

    public void selectTab(int index) {
        // setValue must be called on the main thread.
        this.selectedTab.setValue(index);
    }
}
