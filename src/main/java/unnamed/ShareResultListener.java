package unnamed;

/**
 * Receives the result of a share: 0 success, 1 cancelled, any other value failure.
 */
public interface ShareResultListener {
	void actionResult(int code);
}
