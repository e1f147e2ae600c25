package com.app.util

object StringUtilK {
    /**
     * String 是否包含匹配的字符串。
     *
     * @param s              原字符串
     * @param matchString    需要匹配的字符串
     * @param ignoreCase     忽略大小写
     * @return 如果匹配上了就返回true，否则返回false
     */
    @JvmOverloads
    fun contains(s: String?, matchString: String, ignoreCase: Boolean = false): Boolean {
        // A null s always yields false, even when matchString is empty; a non-null s contains an
        // empty matchString.
        return null != s && s.contains(matchString, ignoreCase)
    }

    /**
     * 判断两个字符串是否相等。
     *
     * @param s              要进行比较的字符串
     * @param matchString    另一个字符串
     * @param ignoreCase     忽略大小写
     * @return 如果两个字符串相等就返回true，否则返回false
     */
    @JvmOverloads
    fun equals(s: String?, matchString: String, ignoreCase: Boolean = false): Boolean {
        // A null s is never equal, so equals(null, "") is false.
        return null != s && s.equals(matchString, ignoreCase)
    }

    /**
     * 取出字符串 str ，并去掉字符串 str 的前缀 matchString 部分
     *
     * @param str          字符串
     * @param matchString  前缀字符串
     * @return 返回去掉前缀之后的字符串。
     */
    fun removePrefix(str :String,matchString :String) : String{
        return str.removePrefix(matchString)
    }

    /**
     * 取出字符串 str ，并去掉字符串 str 的末尾 matchString 部分
     *
     * @param str          字符串
     * @param matchString  末尾字符串
     * @return 返回去掉末尾之后的字符串。
     */
    fun removeSuffix(str: String, matchString: String): String{
        return str.removeSuffix(matchString)
    }

    /**
     * 取出字符串 str ，并去掉字符串 str 前后的 surround 部分
     *
     * @param str       字符串
     * @param surround  前缀和末尾字符串
     * @return 返回去掉前缀和末尾之后的字符串。
     */
    fun removeSurrounding(str: String, surround: String) : String{
        // The same surround is removed from both ends, and only when it is both prefix and suffix;
        // otherwise str comes back unchanged.
        return removeSurrounding(str, surround, surround)
    }

    /**
     * 取出字符串 str ，并去掉字符串 str 的前缀 star 和末尾 endString 部分
     *
     * @param str        字符串
     * @param star       前缀字符串
     * @param endString  末尾字符串
     * @return 返回去掉前缀和末尾之后的字符串。
     */
    fun removeSurrounding(str: String, star: String, endString: String) : String{
        // Nothing is stripped unless str starts with star and ends with endString, and is at least
        // as long as both together.
        return str.removeSurrounding(star, endString)
    }

}
