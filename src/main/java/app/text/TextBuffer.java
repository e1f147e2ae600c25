/*
 * Collects string chunks in a thread-safe queue while keeping a running character count, then
 * copies them through a caller-supplied char array into up to two writers. append queues a chunk
 * and adds its length to the total. writeTo walks the queue in insertion order, fills the array,
 * writes each full array to both writers and flushes them at the end. reset empties the queue and
 * sets the count back to zero.
 */
package app.text;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TextBuffer implements Iterable<String> {
	public ConcurrentLinkedQueue<String> chunks = null;
	public AtomicInteger totalLength = null;
	
	public TextBuffer() {
		chunks = new ConcurrentLinkedQueue<String>();
		totalLength = new AtomicInteger(0);
	}

	/**
	 * Returns the new total including this chunk; a null chunk throws on length() before anything
	 * is queued.
	 */
	public int append(String chunk) {
		int len = chunk.length();
		chunks.offer(chunk);
		return totalLength.addAndGet(len);
	}
	
	public int getTotalLength() {
		return totalLength.get();
	}

	@Override
	public Iterator<String> iterator() {
		return chunks.iterator();
	}
	
	public void writeTo(Writer[] writeArr, char[] buffer) throws IOException {
		// Needs a non-empty buffer and at least two writer slots, or it returns without writing;
		// either slot may hold null, and that writer is then skipped.
		if (writeArr == null || buffer == null || buffer.length == 0 || writeArr.length < 2) {
			return;
		}
		
		Writer writer1 = writeArr[0];
		Writer writer2 = writeArr[1];
		
		int buffLen = buffer.length;
		int bufferAvailable = buffLen;
		int bufferUsed = 0;
		
		Iterator<String> it = this.iterator();
		
		while(it.hasNext()) {
			//一个chunk，可能超过缓存区或一个chunk可能有少量内容，都要处理到。
			String chunk = it.next();
			int chunkLen = chunk.length();
			int chunkUsed = 0;
			
			while(chunkLen > 0) {
				int currentWriteLen = 0;
				// When free space equals the remaining length, the else branch copies the same
				// amount. Example: with a buffer of 4 that has 1 char free and 3 chars left in the
				// chunk, 1 char is copied, the full buffer is written, and the other 2 go into the
				// emptied buffer.
				if (bufferAvailable > chunkLen) {
					//缓存区可用空间足够读出chunk中还未读出的字符
					currentWriteLen = chunkLen;
				} else {
					//缓存区可用空间不够读出chunk中还未读出的字符
					//只读bufferAvailable个字符，读出到缓存后，写入到writer里
					currentWriteLen = bufferAvailable;
				}

				int chunkUsedTemp = chunkUsed + currentWriteLen;
				chunk.getChars(chunkUsed, chunkUsedTemp, buffer, bufferUsed);
				
				bufferAvailable -= currentWriteLen;
				bufferUsed += currentWriteLen;
				chunkLen -= currentWriteLen;
				
				if (bufferAvailable == 0) {
					//没有剩余空间 - 把缓存写入writer
					try {
						// Each writer is tried on its own and its failure is swallowed, so one
						// broken writer neither stops the other nor ends the loop.
						if (writer1 != null) writer1.write(buffer, 0, buffLen);
					} catch(Exception e) {
						
					}
					
					try {
						if (writer2 != null) writer2.write(buffer, 0, buffLen);
					} catch(Exception e) {
						
					}
					
					bufferAvailable = buffLen;
					bufferUsed = 0;
				}
				
				chunkUsed = chunkUsedTemp;
			}
			
		}
		
		//写入剩余的内容
		if (bufferUsed > 0) {
			try {
				if (writer1 != null) writer1.write(buffer, 0, bufferUsed);
			} catch(Exception e) {
				
			}
			
			try {
				if (writer2 != null) writer2.write(buffer, 0, bufferUsed);
			} catch(Exception e) {
				
			}
		}
		
		try {
			if (writer1 != null) writer1.flush();
		} catch(Exception e) {
			
		}
		
		try {
			if (writer2 != null) writer2.flush();
		} catch(Exception e) {
			
		}
		
	}
	
	public void reset() {
		chunks.clear();
		totalLength.set(0);
	}
}
