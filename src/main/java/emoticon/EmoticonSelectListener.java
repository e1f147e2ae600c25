/*
 * Declares one callback that receives the chosen emoticon's text.
 */
package emoticon;

/**
 * 表情选择接口
 */
public interface  EmoticonSelectListener {
	void onEmoticonSelected(String text);
}
