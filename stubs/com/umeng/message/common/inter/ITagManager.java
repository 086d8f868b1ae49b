// Stand-in for Umeng push's ITagManager: the SDK's transport is native and its servers can't be reached here.
package com.umeng.message.common.inter;

public interface ITagManager {

    String SUCCESS = "ok";
    String FAIL = "fail";

    /**
     * The outcome of a tag call: its status and, on failure, why.
     */
    class Result {
        public String status;
        public String msg;

        public Result(String status, String msg) {
            this.status = status;
            this.msg = msg;
        }
    }
}
