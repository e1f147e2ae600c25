/*
 * Base for RecyclerView adapters that builds each row holder with no per-adapter factory code and
 * asks for more data as binding nears the end of the list. onCreateViewHolder takes the parent's
 * context and inflater and picks a layout through getLayoutId. It then inflates the layout and
 * builds the holder. To do so it reads the holder type from the subclass's generic superclass and
 * calls its View constructor by reflection, falling back to a plain BaseViewHolder.
 * onBindViewHolder hands off to bindItem and then checks the load-more threshold.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.MLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseRecyclerAdapter<K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * Both inflater and context are assigned only in onCreateViewHolder. So inflateItem and
     * createItemHolder need at least one holder creation first, and getString returns an empty
     * string until then.
     */
    public LayoutInflater inflater;
    public Context context;
    public LoadMoreListener loadMoreListener;
    /**
     * Number of items left, counting the one being bound, at which onLoadMore fires; zero or a
     * negative value turns it off.
     */
    public int loadMoreThreshold = 2;

    public abstract void bindItem(K holder, int position);

    public abstract int getDefaultLayout();

    /**
     * A positive layout id overrides getDefaultLayout for that view type; the default -1, or zero,
     * makes getLayoutId fall back.
     */
    public int getItemLayout(int viewType) {
        return -1;
    }

    public final boolean isLastItem(int position) {
        return getItemCount() - 1 == position;
    }

    public K createHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, getLayoutId(viewType));
    }

    public final String getString(int resId) {
        Context context2 = this.context;
        return context2 != null ? context2.getString(resId) : "";
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        bindItem(holder, position);
        // Request the next page once the configured number of items remain
        if (this.loadMoreListener != null && this.loadMoreThreshold > 0 && getItemCount() - position == this.loadMoreThreshold) {
            MLog.d("robin", "loadMore");
            this.loadMoreListener.onLoadMore();
        }
    }


    public final K createHolderByReflection(Class cls, View view) {
        Constructor constructor;
        try {
            if (cls.isMemberClass()) {
                if (!Modifier.isStatic(cls.getModifiers())) {
                    // Inner (non-static) holder classes take the enclosing adapter as first argument
                    constructor = cls.getDeclaredConstructor(new Class[]{cls.getEnclosingClass(), View.class});
                    constructor.setAccessible(true);
                    return (K) constructor.newInstance(new Object[]{this, view});
                }
            }
            // Static nested and top-level holders are built through a constructor taking just the
            // View; setAccessible lets private constructors work too.
            constructor = cls.getDeclaredConstructor(new Class[]{View.class});
            constructor.setAccessible(true);
            return (K) constructor.newInstance(new Object[]{view});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            return null;
        } catch (InstantiationException e3) {
            e3.printStackTrace();
            return null;
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    public void onHolderCreated(K holder) {
    }

    public K instantiateHolder(View view) {
        BaseViewHolder baseViewHolder;
        Class holderClass = null;
        // Walks up from the runtime class. For class B extends A, where A extends
        // BaseRecyclerAdapter<H>, B's superclass A is not parameterized, so the first pass finds
        // nothing and the second pass, on A, finds H.
        for (Class cls = getClass(); holderClass == null && cls != null; cls = cls.getSuperclass()) {
            holderClass = findHolderClass(cls);
        }
        if (holderClass == null) {
            baseViewHolder = new BaseViewHolder(view);
        } else {
            baseViewHolder = createHolderByReflection(holderClass, view);
        }
        if (baseViewHolder == null) {
            return (K) new BaseViewHolder(view);
        }
        return (K) baseViewHolder;
    }

    public View inflateItem(@LayoutRes int layoutId, ViewGroup viewGroup) {
        return this.inflater.inflate(layoutId, viewGroup, false);
    }

    public K createItemHolder(ViewGroup viewGroup, int layoutId) {
        return instantiateHolder(inflateItem(layoutId, viewGroup));
    }

    public int getLayoutId(int viewType) {
        int itemLayout = getItemLayout(viewType);
        if (itemLayout > 0) {
            return itemLayout;
        }
        return getDefaultLayout();
    }

    // Finds the BaseViewHolder subtype among the generic arguments of the given class's superclass
    public final Class findHolderClass(Class cls) {
        Type genericSuperclass = cls.getGenericSuperclass();
        if (genericSuperclass instanceof ParameterizedType) {
            // Type arguments are checked in declaration order and the first BaseViewHolder subtype
            // wins. A parameterized holder such as H<T> yields its raw class H, and type variables
            // are skipped.
            for (Type type : ((ParameterizedType) genericSuperclass).getActualTypeArguments()) {
                if (type instanceof Class) {
                    Class typeClass = (Class) type;
                    if (BaseViewHolder.class.isAssignableFrom(typeClass)) {
                        return typeClass;
                    }
                } else if (type instanceof ParameterizedType) {
                    Type rawType = ((ParameterizedType) type).getRawType();
                    if (rawType instanceof Class) {
                        Class rawClass = (Class) rawType;
                        if (BaseViewHolder.class.isAssignableFrom(rawClass)) {
                            return rawClass;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    @NonNull
    public K onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Context and inflater are refreshed from the parent on every creation, before
        // createHolder needs the inflater.
        this.context = viewGroup.getContext();
        this.inflater = LayoutInflater.from(this.context);
        K holder = createHolder(viewGroup, viewType);
        holder.setAdapter(this);
        // Subclass hook, run once per new holder, after setAdapter and before RecyclerView
        // receives the holder.
        onHolderCreated(holder);
        return holder;
    }
}
