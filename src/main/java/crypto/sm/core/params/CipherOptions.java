package crypto.sm.core.params;

// Parameter type of Sm2Util.encrypt; the callers pass null and Sm2Util does not read it.
public class CipherOptions {
}
