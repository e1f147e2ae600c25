package valnoto;

import com.app.model.protocol.bean.ValnoTo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The lucky bags of a room: the bags waiting to be grabbed (the first is the one shown, one per
 * id) and the queue of new bags whose arrival animation plays one after another; a bag whose
 * animation finished joins the waiting bags.
 */
public class ValnoToController {

    public ValnoToDisplay display;
    public final List<ValnoTo> bags = new ArrayList<>();
    public final LinkedList<ValnoTo> animations = new LinkedList<>();
    public ValnoTo playing;

    public ValnoToController(ValnoToDisplay display) {
        this.display = display;
    }

    public synchronized ValnoTo getCurrentBag() {
        return bags.isEmpty() ? null : bags.get(0);
    }

    public synchronized int getCount() {
        return bags.size();
    }

    private int indexOf(ValnoTo bag) {
        for (int i = 0; i < bags.size(); i++) {
            if (bags.get(i).getId() == bag.getId()) {
                return i;
            }
        }
        return -1;
    }

    private void put(ValnoTo bag) {
        int index = indexOf(bag);
        if (index >= 0) {
            bags.set(index, bag);
        } else {
            bags.add(bag);
        }
    }

    /**
     * A changed bag replaces the one of the same id.
     */
    public synchronized void update(ValnoTo bag) {
        if (bag == null) {
            return;
        }
        int index = indexOf(bag);
        if (index >= 0) {
            bags.set(index, bag);
        }
        refresh(false);
    }

    public synchronized void insert(ValnoTo bag) {
        if (bag == null) {
            return;
        }
        put(bag);
        refresh(playing != null);
    }

    public synchronized void addAll(List<ValnoTo> list) {
        if (list != null) {
            for (ValnoTo bag : list) {
                if (bag != null) {
                    put(bag);
                }
            }
        }
        refresh(false);
    }

    public synchronized void clear() {
        bags.clear();
        animations.clear();
        playing = null;
    }

    /**
     * Queues the bag's arrival animation; it plays at once when none is playing.
     */
    public synchronized void playAnimation(ValnoTo bag) {
        if (bag == null) {
            return;
        }
        animations.add(bag);
        if (playing == null) {
            playNext();
        }
    }

    public synchronized void onAnimationFinished() {
        if (playing != null) {
            put(playing);
            playing = null;
        }
        refresh(false);
    }

    public synchronized void playNext() {
        if (playing != null || animations.isEmpty()) {
            return;
        }
        playing = animations.poll();
        if (display != null) {
            display.showAnimation(playing);
        }
    }

    public synchronized void release() {
        clear();
        display = null;
    }

    private void refresh(boolean animate) {
        if (display != null) {
            display.refresh(animate);
        }
    }
}
