/*
 * Holds one conversation's per-user settings as they arrive in JSON. Gson maps the snake_case keys
 * named in @SerializedName onto the four fields, and the getters and setters pass values through
 * unchecked, so any int is kept as given and a missing key leaves its field null or 0.
 */
package com.eldanix.base.bean;

import com.google.gson.annotations.SerializedName;

/*
    返回参数：
    conversion_id：会话id
    conversion_type：会话类型： 0: u2u
        // 1: group
        // 2: muser
        // 3: app
        // 4: notify
    no_disturbing_style: 消息免打扰状态
    is_top:会话是否置顶
 */

public class QDConversation {
    // 会话id
    @SerializedName("conversion_id")
    private String conversionId;
    // 会话类型
    @SerializedName("conversion_type")
    private int conversionType;
    // 会话是否置顶
    @SerializedName("is_top")
    private int isTop;
    // 消息免打扰状态
    @SerializedName("no_disturbing_style")
    private int noDisturbingStyle;

    public String getConversionId() {
        return conversionId;
    }

    public void setConversionId(String conversionId) {
        this.conversionId = conversionId;
    }

    /**
     * Returns the raw type code. The codes 0 to 4 listed above are the same numbers as QDMessage's
     * CTYPE_ constants, so the two can be compared directly.
     */
    public int getConversionType() {
        return conversionType;
    }

    public void setConversionType(int conversionType) {
        this.conversionType = conversionType;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getNoDisturbingStyle() {
        return noDisturbingStyle;
    }

    public void setNoDisturbingStyle(int noDisturbingStyle) {
        this.noDisturbingStyle = noDisturbingStyle;
    }
}
