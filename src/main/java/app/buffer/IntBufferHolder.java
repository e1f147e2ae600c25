/*
 * Keeps one reusable int buffer, first sized 10240, that reallocates only when a larger size is
 * requested; each resize rewinds it and sets its limit to the requested size.
 */
package app.buffer;

import com.github.penfeizhou.animation.io.rq3;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class IntBufferHolder implements rq3
{
  public IntBuffer buffer;

  public IntBufferHolder()
  {
    resize(10240);
  }

  @Override
  public void close()
  {
  }

  public int[] getArray()
  {
    return this.buffer.array();
  }

  public IntBuffer getBuffer()
  {
    return this.buffer;
  }

  public void resize(int size)
  {
     // A smaller request keeps the larger array, so getArray can return more elements than the
     // limit: resize(100) after construction leaves a 10240-element array with limit 100.
     if(buffer==null || size>buffer.capacity())
     {
       buffer=IntBuffer.allocate(size);
     }
     ((Buffer) buffer).clear();
     ((Buffer) buffer).limit(size);
     ((Buffer) buffer).position(0);

  }
}
