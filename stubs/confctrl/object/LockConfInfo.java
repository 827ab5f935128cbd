// Stand-in for the vendor conference-control SDK: result of a lock or unlock request.
package confctrl.object;

public class LockConfInfo {
    private final int result;
    private final int operateType;
    private final int reason;

    /**
     * @param result 0 success, 1 failure
     * @param operateType 1 lock, 0 unlock
     * @param reason why it failed (0 when it did not)
     */
    public LockConfInfo(int result, int operateType, int reason) {
        this.result = result;
        this.operateType = operateType;
        this.reason = reason;
    }

    public int getResult() {
        return result;
    }

    public int getOperateType() {
        return operateType;
    }

    public int getReason() {
        return reason;
    }
}
