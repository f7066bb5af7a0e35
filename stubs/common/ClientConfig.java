// Stand-in for Play services' ClientSettings: the account a client acts for (null for none).
package common;

import android.accounts.Account;

public final class ClientConfig {

	public final Account account;

	public ClientConfig(Account account) {
		this.account = account;
	}
}
