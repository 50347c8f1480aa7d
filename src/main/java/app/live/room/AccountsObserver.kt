/*
 * Handles the result of the bot-account fetch: a non-null SUCCESS calls
 * page.scheduleJoiningAccounts, but only when the view model's liveSettings holds a non-empty
 * botUsers list.
 */
package app.live.room

import androidx.lifecycle.Observer
import app.live.gifts.response.FetchAccountsResponse
import app.recharge.state.Resource
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import timber.log.Timber

class AccountsObserver<T>(val page: LivePage) : Observer<Resource<FetchAccountsResponse>> {
    override fun onChanged(t: Resource<FetchAccountsResponse>?) {
        Timber.tag("KickRuleAgora").d("fetchAccounts %s %s ",t, t?.status)
        // Every result is logged first; ERROR and any other status stop there.
        if(t != null && t.status === Resource.Status.SUCCESS){
            if(page.viewModel.liveSettings?.botUsers != null && page.viewModel.liveSettings!!.botUsers!!.isNotEmpty()){
                Timber.tag("KickRuleAgora").d("fetchAccounts")
                page.scheduleJoiningAccounts()
            }

        }

    }
}
