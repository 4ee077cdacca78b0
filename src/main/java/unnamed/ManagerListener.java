package unnamed;

/**
 * What a BaseManager tells; each manager's own listener interfaces extend it.
 */
public interface ManagerListener {
}
