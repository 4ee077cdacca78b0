package unnamed;

/** Marks a listener of the card requests (GET_MY_KYPAY_CARD) of AccountManager. */
public interface MyKyPayCardCallback extends ManagerListener {
}
