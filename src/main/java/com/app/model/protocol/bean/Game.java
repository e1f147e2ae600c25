/*
 * Holds one game round's display data: text content, an SVGA animation URL, a result image URL, a
 * numeric result and a status. The six result predicates each compare result with one value from 1
 * to 6. A result of 0, the default, therefore matches none of them. Fastjson leaves these
 * predicates out when serializing.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import com.app.model.protocol.BaseProtocol;

public class Game extends BaseProtocol
{
	/**
	 * 内容
	 */
	private String content;

	/**
	 * 游戏 svga_url
	 */
	private String svga_url;

	/**
	 * 游戏结果图
	 */
	private String image_url;

	/**
	 * 游戏结果
	 */
	private int result;


	/**
	 * 游戏状态
	 */
	private int status = 0;

	public String getContent() {
		return content;
	}

	public String getImage_url()
	{
		return image_url;
	}

	public int getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}

	public String getSvga_url() {
		return svga_url;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setImage_url(String image_url)
	{
		this.image_url = image_url;
	}

	public void setResult(int result)
	{
		this.result = result;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setSvga_url(String svga_url)
	{
		this.svga_url = svga_url;
	}

	@JSONField(serialize = false)
	public boolean isOenResult()
	{
		return result == 1;
	}

	@JSONField(serialize = false)
	public boolean isTwoResult()
	{
		return result == 2;
	}
	@JSONField(serialize = false)
	public boolean isThreeResult()
	{
		return result == 3;
	}
	@JSONField(serialize = false)
	public boolean isFourResult()
	{
		return result == 4;
	}
	@JSONField(serialize = false)
	public boolean isFiveResult()
	{
		return result == 5;
	}
	@JSONField(serialize = false)
	public boolean isSixResult()
	{
		return result == 6;
	}

	@Override
	public String toString()
	{
		// Omits result, so two rounds that differ only in result print the same.
		return "Game{" + "content='" + content + '\'' + ", svga_url='" + svga_url + '\'' + ", image_url='" + image_url + '\'' + "，status= " + status + '}';
	}
}
