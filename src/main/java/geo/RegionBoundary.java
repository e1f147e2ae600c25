/*
 * Decides whether a coordinate pair falls inside or on a fixed closed polygon. The polygon's
 * vertices live in two parallel arrays. The constructor scales every coordinate by 100000 and
 * links consecutive vertices into directed Edge objects. containsPoint scales the query the same
 * way, then walks those edges: it returns true as soon as the point lies on an edge, and otherwise
 * sums a winding number from signed crossings, where zero means outside. One shared instance is
 * created on the first getInstance call and reused.
 */
package geo;

import java.util.LinkedList;

public class RegionBoundary {
    public static RegionBoundary instance;

    /**
     * Vertex x coordinates, paired index by index with boundaryY; the first and last entries
     * repeat the same point, so the ring closes without a wrap-around edge.
     */
    public static final double[] boundaryX = { 110.389648, 105.070224, 96.898845, 95.617053, 93.822557, 91.387165, 91.387165, 89.079901, 87.221341,
            86.259997, 85.170461, 85.234525, 82.863261, 81.901917, 79.594685, 80.395798, 79.931142, 77.800174, 75.252622, 73.490158, 73.185732,
            73.874699, 74.403435, 74.099003, 75.460905, 76.77474, 78.280852, 78.15266, 78.37698, 78.8897, 79.690818, 81.196914, 81.805762,
            83.888674, 85.939538, 87.862215, 89.031847, 90.057287, 91.098741, 92.156213, 93.742421, 95.825333, 97.956327, 97.123143, 98.212679,
            99.206055, 101.657471, 102.52267, 102.23427, 105.022158, 106.095662, 107.858116, 111.639396, 109.588503, 112.280343, 117.792023,
            118.945559, 114.203031 , 118.689303, 123.143466, 122.726858, 120.932369, 123.415857, 122.374385, 122.134054, 121.586108, 121.17271,
            120.676006, 120.243409, 122.790961, 122.871076, 121.300884, 122.134052, 123.736285, 126.412019, 128.559027,129.712627, 131.218707,
            131.987795, 133.622084, 135.60888, 131.378992, 130.866224, 128.623088, 126.091572, 124.393204, 122.214164, 119.65058, 119.778772,
            118.561044, 116.510192, 114.811824, 119.073776, 116.446096, 111.735536, 110.389648 };
    public static final double[] boundaryY = { 43.216755, 42.378597, 43.172612, 44.421188, 45.097508, 45.565732, 47.334548, 48.687188, 49.62362,
            48.947316, 48.479092, 47.334548, 47.438596, 46.03394, 45.201556, 43.344095, 42.328663, 41.395882, 40.829126, 39.955382, 39.258748,
            38.361382, 38.054394, 37.168842, 36.389553, 35.362313, 34.311457, 32.587581, 31.572149, 30.781055, 30.438642, 29.77743, 30.09623,
            28.714766, 27.71114, 27.581258, 27.014504, 27.781984, 27.510415, 26.506787, 26.707513, 27.959095, 27.29788, 23.649404, 23.62579, 21.677574,
            20.780213, 21.323353, 22.185291 , 22.315173, 22.515897, 16.802289, 13.198973, 0.693351, 1.541191, 10.504055, 15.591095,
            17.892375, 19.951383, 22.187501, 25.375613, 25.617568, 30.627458, 31.082902,31.894166, 32.503117, 32.805056, 34.256784, 35.155304,
            36.90119 , 37.83411 , 37.940728, 38.64708, 38.966937, 40.979374, 41.253698, 42.069802, 42.48888, 44.65045, 44.691252, 48.620679,
            48.091311, 49.194151, 50.032311, 53.274665, 53.627577, 53.892257, 52.987929, 52.017425, 50.230825, 50.186707, 47.495779, 47.341379,
            46.503219, 45.245983, 43.216755 };
    /**
     * Directed edges from vertex i to vertex i+1, built once in the constructor; their direction
     * fixes the sign convention that crossProduct and containsPoint rely on.
     */
    public LinkedList<Edge> edges = null;
    public RegionBoundary() {
        int count = boundaryX.length;
        edges = new LinkedList<>();
        // Stopping at count - 1 gives one edge fewer than there are vertices, which already covers
        // the closing side because the last vertex equals the first.
        for (int i = 0; i < count - 1; i++) {
            // Edges and queries are scaled by the same factor, so the 1e-8 tolerances apply to
            // scaled values; for example, 110.389648 becomes 11038964.8.
            edges.add(new Edge(new Point2(boundaryX[i]*100000, boundaryY[i]*100000), new Point2(boundaryX[i+1]*100000, boundaryY[i+1]*100000)));
        }
    }
    public static RegionBoundary getInstance(){
        if(instance==null){
            instance = new RegionBoundary();
        }
        return instance;
    }
    public class Point2{
        public Point2(double theX,double theY){
            x=theX;
            y=theY;
        }
        public double x,y;//分别表示 横、纵坐标
    }
    public class Edge{
        public Edge(Point2 theStart,Point2 theEnd){
            start=theStart;
            end=theEnd;
        }
        public Point2 start,end;//分别表示直线的起点和终点，之所以命名为start和end，规定了该直线的方向，没有特殊意义
        // isOnSegment判断点p是否在直线start-end上
        public boolean isOnSegment(Point2 p){
            // The point must be collinear within tolerance and inside the bounding box widened by
            // 1e-8 on each side, so the endpoints themselves count as on the segment.
            return signOf(crossProduct(p))==0
                    && p.x<Math.max(start.x, end.x)+1e-8 && p.x>Math.min(start.x, end.x)-1e-8
                    && p.y<Math.max(start.y, end.y)+1e-8 && p.y>Math.min(start.y, end.y)-1e-8;
        }
        // crossProduct计算叉积(end-start)*(p-start)
        public double crossProduct(Point2 p){
            // A positive result means p lies left of the direction start to end: start (0,0), end
            // (1,0) and p (0,1) give 1*1 - 0*0 = 1.
            Point2 a=new Point2(end.x-start.x, end.y-start.y);
            Point2 b=new Point2(p.x-start.x, p.y-start.y);
            return a.x*b.y-a.y*b.x;
        }
    }

    /**
     * Three-way sign with a 1e-8 dead zone, so rounding noise near zero counts as collinear rather
     * than left or right.
     */
    public int signOf(double x){
        if (x<-1e-8)return -1;
        if (x>+1e-8)return 1;
        return 0;
    }


    public boolean containsPoint( double xx, double yy){
        try {
            boolean result = true;
            Point2 p = new Point2(xx*100000,yy*100000);//判断点p是否在线段上蕴含在方法isOnSegment中
            int num = 0;
            for (Edge tmpk: edges) {
                //判断p是否在某一条边上，如果在，直接return true
                if (tmpk.isOnSegment(p)) return true;
                // An upward edge (start at or below p, end above) with p on its left adds one; a
                // downward edge with p on its right subtracts one. Each test is half-open in y, so
                // a vertex shared by two edges is counted once and horizontal edges never count.
                int k = signOf(tmpk.crossProduct(p));
                int d1 = signOf(tmpk.start.y-p.y);
                int d2 = signOf(tmpk.end.y-p.y);
                if (k>0 && d1<=0 && d2>0) num++;
                if (k<0 && d2<=0 && d1>0) num--;
            }
            // Crossings that cancel out, or no crossings at all, leave zero and mean outside; any
            // other sum means inside.
            if (num == 0) result = false;
            return result;
        }catch (Exception e){
            // Any exception during the walk makes the method report the point as inside.
            return true;
        }
    }
}
