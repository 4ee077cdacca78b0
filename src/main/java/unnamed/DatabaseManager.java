package unnamed;

import android.database.Cursor;

import com.norrilor.kypay.database.DatabaseHelper;
import com.norrilor.kypay.persistance.bean.KyPayDetails;
import com.norrilor.kypay.persistance.bean.User;
import com.norrilor.kypay.persistance.bean.UserProfile;
import com.norrilor.kypay.persistance.bean.transaction.Transaction;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The other version's local store of what the server answered: the user (KY_USER, through the
 * main version's UserDao), the profile and the card details (KY_BEAN), so the screens can show
 * them offline.
 */
public final class DatabaseManager {
	private final DatabaseHelper helper;

	public DatabaseManager(DatabaseHelper helper) {
		this.helper = helper;
	}

	public User getUser(String id) throws IOException {
		return helper.getUserDao().findUser(id);
	}

	/** Stores the user, inserting it when it isn't kept yet; its lock pattern stays. */
	public void updateUser(User user) throws JsonProcessingException {
		try {
			if (helper.getUserDao().findUser(user.getId()) != null) {
				helper.getUserDao().updateUser(user);
				return;
			}
		} catch (JsonProcessingException e) {
			throw e;
		} catch (IOException e) {
			AppLog.logError(e);
		}
		helper.getUserDao().insertUser(user);
	}

	public UserProfile getUserProfile(String id) throws IOException {
		return helper.readBean("profile", id, false, UserProfile.class);
	}

	public boolean updateUserProfile(UserProfile profile) {
		try {
			helper.writeBean("profile", profile.getId(), SessionManager.getCurrentUserId(), profile);
			return true;
		} catch (JsonProcessingException e) {
			AppLog.logError(e);
			return false;
		}
	}

	/** The card details kept under that id ("me": the signed-in user's). */
	public KyPayDetails getKyPayDetails(String id) throws IOException {
		return helper.readBean("kypay", id, false, KyPayDetails.class);
	}

	// The transactions last read from the backend, kept as the user's (KY_BEAN kind "transaction").

	public Transaction getTransaction(String id) throws IOException {
		return helper.readBean("transaction", id, false, Transaction.class);
	}

	public void updateTransaction(Transaction transaction) throws JsonProcessingException {
		helper.writeBean("transaction", transaction.getId(), SessionManager.getCurrentUserId(), transaction);
	}

	/** The signed-in user's kept transactions, newest first. */
	public List<Transaction> getTransactions() throws IOException {
		List<Transaction> transactions = new ArrayList<Transaction>();
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT json FROM KY_BEAN WHERE kind = ? AND owner = ?",
				new String[] { "transaction", SessionManager.getCurrentUserId() });
		try {
			while (cursor.moveToNext()) {
				transactions.add(JsonMapper.mapper().readValue(cursor.getString(0), Transaction.class));
			}
		} finally {
			cursor.close();
		}
		Collections.sort(transactions, Collections.reverseOrder());
		return transactions;
	}
}
