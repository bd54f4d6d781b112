/*
 * Finds a rectangular symbol in a bit matrix and samples it into a grid of modules. detect drives
 * everything: it takes four raw corners from the white rectangle detector and counts black/white
 * transitions along the four candidate sides with transitionBetween. The shared corner of the two
 * quietest sides becomes bottom-left, and the corner on neither of them becomes top-right. The
 * ratio of the transition counts chooses the square or rectangular path, each of which corrects
 * top-right through its own alignment method, recounts transitions for the grid size and calls
 * sampleGrid. The image is the only shared state, read by transitionBetween and isInside.
 */
package detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;

/**
 * <p>Locates the four corners of a rectangular symbol in an image and samples it into a grid.</p>
 */
public final class RectDetector {

    private final BitMatrix image;
    /**
     * Built from the same image in the constructor; its detect supplies the four raw corner points
     * that detect starts from.
     */
    private final WhiteRectangleDetector rectangleDetector;

    /**
     * @param image image to detect in
     */
    public RectDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        rectangleDetector = new WhiteRectangleDetector(image);
    }

    /**
     * Computes two candidate positions for the fourth corner and picks the one whose
     * transition counts towards the neighbouring corners agree best.
     */
    private ResultPoint findAlignmentPoint(ResultPoint leftTop, ResultPoint leftBottom, ResultPoint rightTop, ResultPoint rightBottom, int moduleSize) {

        // Each candidate steps outward from rightBottom by one module along a side: the direction
        // (rightBottom − rightTop) / dimension is scaled by a module size taken from the parallel
        // opposite side. Example: leftTop–leftBottom 100 px with moduleSize 20 gives 5.0; rightTop
        // (50,0) and rightBottom (50,100) then give result1 (50,105).
        float moduleSizeEstimate = (float) distance(leftTop, leftBottom) / moduleSize;
        int dimension = distance(rightTop, rightBottom);
        ResultPoint result1 = new ResultPoint(rightBottom.getX() + (rightBottom.getX() - rightTop.getX()) /
                dimension * moduleSizeEstimate, rightBottom.getY() + (rightBottom.getY() -
                rightTop.getY()) / dimension * moduleSizeEstimate);
        float otherModuleSizeEstimate = (float) distance(leftTop, rightTop) / moduleSize;
        int otherDimension = distance(leftBottom, rightBottom);
        ResultPoint result2 = new ResultPoint(rightBottom.getX() + (rightBottom.getX() - leftBottom.getX()) /
                otherDimension * otherModuleSizeEstimate, rightBottom.getY() + (rightBottom.getY() -
                leftBottom.getY()) / otherDimension * otherModuleSizeEstimate);
        // A candidate outside the image is dropped without counting transitions. A null return
        // means neither is usable, and detect then keeps its uncorrected top-right.
        if (!isInside(result1)) {
            if (isInside(result2)) {
                return result2;
            }
            // else result2 isn't inside either, will return null
            return null;
        } else if (!isInside(result2)) {
            return result1;
        }
        // When both candidates are inside, the one whose counts towards rightTop and towards
        // leftBottom differ least wins, and ties go to result1. Example: counts 10 and 12 score 2,
        // counts 11 and 11 score 0, so result2 is returned.
        int transA = Math.abs(transitionBetween(rightTop, result1).getTransitions()
                - transitionBetween(leftBottom, result1).getTransitions());
        int transB = Math.abs(transitionBetween(rightTop, result2).getTransitions()
                - transitionBetween(leftBottom, result2).getTransitions());
        if (transA <= transB) {
            return result1;
        }
        return result2;
    }

    /**
     * Builds the same two outward candidates as findAlignmentPoint, but each step uses its own
     * module count, so a non-square symbol gets separate step sizes along each axis.
     */
    private ResultPoint findAlignmentPointSkewed(ResultPoint leftTop, ResultPoint leftBottom, ResultPoint rightTop, ResultPoint rightBottom,
                                           int widthModuleSize, int heightModuleSize) {

        float moduleSizeX = (float) distance(leftTop, leftBottom) / widthModuleSize;
        int dimensionX = distance(rightTop, rightBottom);
        ResultPoint result1 = new ResultPoint(rightBottom.getX() + (rightBottom.getX() - rightTop.getX()) /
                dimensionX * moduleSizeX, rightBottom.getY() + (rightBottom.getY() -
                rightTop.getY()) / dimensionX * moduleSizeX);

        float moduleSizeY = (float) distance(leftTop, rightTop) / heightModuleSize;
        int dimensionY = distance(leftBottom, rightBottom);
        ResultPoint result2 = new ResultPoint(rightBottom.getX() + (rightBottom.getX() - leftBottom.getX()) /
                dimensionY * moduleSizeY, rightBottom.getY() + (rightBottom.getY() -
                leftBottom.getY()) / dimensionY * moduleSizeY);
        if (!isInside(result1)) {
            if (isInside(result2)) {
                return result2;
            }
            // else result2 isn't inside either, will return null
            return null;
        } else if (!isInside(result2)) {
            return result1;
        }

        // Each candidate is scored by how far its counts stray from the expected widthModuleSize
        // (towards rightTop) and heightModuleSize (towards leftBottom), and the lower score wins
        // with ties to result1. Example: expected 18 and 8, counts 17 and 9, score 1 + 1 = 2.
        int transA = transitionBetween(leftBottom, result1).getTransitions();
        int transB = transitionBetween(leftBottom, result2).getTransitions();
        int result1TransDiff = Math.abs(widthModuleSize - transitionBetween(rightTop, result1).getTransitions()) +
                Math.abs(heightModuleSize - transA);
        int result2TransDiff = Math.abs(widthModuleSize - transitionBetween(rightTop, result2).getTransitions()) +
                Math.abs(heightModuleSize - transB);
        if (result1TransDiff <= result2TransDiff) {
            return result1;
        }
        return result2;
    }

    /**
     * Increments the Integer associated with a key by one.
     */
    private static void countPoint(Map<ResultPoint, Integer> pointCounters,
                                   ResultPoint point) {
        // A null lookup means a first sighting, so the count starts at 1. Points merge only as far
        // as ResultPoint's equals and hashCode make them equal.
        Integer value = pointCounters.get(point);
        pointCounters.put(point, value == null ? 1 : 1 + value);
    }

    /**
     * Maps the ideal grid, whose module centres lie at half-integer coordinates from 0.5 to
     * dimension − 0.5, onto the image quadrilateral. topLeft, topRight, bottomRight and bottomLeft
     * are paired with the grid corners in that order, with dimensionX columns and dimensionY rows.
     */
    private static BitMatrix sampleGrid(BitMatrix image,
                                        ResultPoint topLeft,
                                        ResultPoint bottomLeft,
                                        ResultPoint bottomRight,
                                        ResultPoint topRight,
                                        int dimensionX,
                                        int dimensionY) throws NotFoundException {

        GridSampler sampler = GridSampler.getInstance();

        return sampler.sampleGrid(image,
                dimensionX,
                dimensionY,
                0.5f,
                0.5f,
                dimensionX - 0.5f,
                0.5f,
                dimensionX - 0.5f,
                dimensionY - 0.5f,
                0.5f,
                dimensionY - 0.5f,
                topLeft.getX(),
                topLeft.getY(),
                topRight.getX(),
                topRight.getY(),
                bottomRight.getX(),
                bottomRight.getY(),
                bottomLeft.getX(),
                bottomLeft.getY());
    }

    /**
     * Counts the number of black/white transitions between two points, using something like Bresenham's algorithm.
     */
    private Transition transitionBetween(ResultPoint from, ResultPoint to) {
        // Endpoints are truncated to whole pixels before tracing.
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        int toY = (int) to.getY();
        // For steep lines the axes are swapped so the loop always walks the longer axis, one pixel
        // per step. The image reads below swap them back.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }

        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // Starting the error at −dx/2 makes the minor axis advance once the accumulated dy passes
        // half of dx. This centres the traced line on the ideal one.
        int error = -dx / 2;
        int ystep = fromY < toY ? 1 : -1;
        int xstep = fromX < toX ? 1 : -1;
        int transitions = 0;
        // The colour of the start pixel seeds the state, so only changes are counted and not the
        // first pixel itself.
        boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        // The loop stops before toX, so the end pixel is never read and a zero-length trace
        // returns 0. Example: pixels black, white, black give 2 transitions.
        for (int x = fromX, y = fromY; x != toX; x += xstep) {
            boolean isBlack = image.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // Stops the trace if the minor axis would step past its end.
                if (y == toY) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }
        return new Transition(from, to, transitions);
    }

    /**
     * Detects the symbol in the image and samples it.
     *
     * @throws NotFoundException if the corners cannot be determined
     */
    public DetectorResult detect() throws NotFoundException {
        ResultPoint[] cornerPoints = rectangleDetector.detect();
        ResultPoint pointA = cornerPoints[0];
        ResultPoint pointB = cornerPoints[1];
        ResultPoint pointC = cornerPoints[2];
        ResultPoint pointD = cornerPoints[3];

        // Point A and D are across the diagonal from one another,
        // as are B and C. Figure out which are the solid black lines
        // by counting transitions
        List<Transition> transitions = new ArrayList<>(4);
        transitions.add(transitionBetween(pointA, pointB));
        transitions.add(transitionBetween(pointA, pointC));
        transitions.add(transitionBetween(pointB, pointD));
        transitions.add(transitionBetween(pointC, pointD));
        // An ascending sort puts the two solid edges, with the fewest transitions, first.
        // Collections.sort is stable, so equal counts keep the order in which they were added.
        Collections.sort(transitions, new TransitionComparator());

        // Sort by number of transitions. The first two are the sides with the fewest transitions
        Transition lSideOne = transitions.get(0);
        Transition lSideTwo = transitions.get(1);

        // Figure out which point is their intersection by tallying up the number of times we see the
        // endpoints in the four endpoints. One will show up twice.
        Map<ResultPoint, Integer> pointCount = new HashMap<>();
        countPoint(pointCount, lSideOne.getFrom());
        countPoint(pointCount, lSideOne.getTo());
        countPoint(pointCount, lSideTwo.getFrom());
        countPoint(pointCount, lSideTwo.getTo());

        ResultPoint maybeTopLeft = null;
        ResultPoint bottomLeft = null;
        ResultPoint maybeBottomRight = null;
        for (Map.Entry<ResultPoint, Integer> entry : pointCount.entrySet()) {
            ResultPoint point = entry.getKey();
            Integer value = entry.getValue();
            if (value == 2) {
                bottomLeft = point; // end of both sides
            } else {
                // Otherwise it's either top left or bottom right -- just assign the two arbitrarily now
                if (maybeTopLeft == null) {
                    maybeTopLeft = point;
                } else {
                    maybeBottomRight = point;
                }
            }
        }

        // If the two quietest sides are opposite sides such as A–B and C–D, no point is counted
        // twice, bottomLeft stays null and detection fails.
        if (maybeTopLeft == null || bottomLeft == null || maybeBottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint[] corners = {maybeTopLeft, bottomLeft, maybeBottomRight};
        // After orderBestPatterns, the array is read as bottomRight, bottomLeft, topLeft, and everything
        // below depends on that order.
        ResultPoint.orderBestPatterns(corners);

        ResultPoint bottomRight = corners[0];
        bottomLeft = corners[1];
        ResultPoint topLeft = corners[2];
        // The remaining corner is the one that is not an endpoint of either side
        ResultPoint topRight;
        // topRight is the only corner that never appeared as an endpoint of the two quiet sides.
        if (!pointCount.containsKey(pointA)) {
            topRight = pointA;
        } else if (!pointCount.containsKey(pointB)) {
            topRight = pointB;
        } else if (!pointCount.containsKey(pointC)) {
            topRight = pointC;
        } else {
            topRight = pointD;
        }

        // Next determine the dimension by tracing towards the top right corner and counting
        // black/white transitions
        int dimensionTop = transitionBetween(topLeft, topRight).getTransitions();
        int dimensionRight = transitionBetween(bottomRight, topRight).getTransitions();
        // An odd count is raised to even and then 2 is added. Example: 15 transitions become 16
        // and then 18.
        if ((dimensionTop & 0x01) == 1) {
            // it can't be odd, so, round... up?
            dimensionTop++;
        }
        dimensionTop += 2;

        if ((dimensionRight & 0x01) == 1) {
            // it can't be odd, so, round... up?
            dimensionRight++;
        }
        dimensionRight += 2;

        BitMatrix bits;
        ResultPoint correctedTopRight;

        // The symbol is treated as rectangular if the bigger side is at least 7/4 times the other
        if (4 * dimensionTop < 7 * dimensionRight && 4 * dimensionRight < 7 * dimensionTop) {

            // The matrix is square

            correctedTopRight =
                    findAlignmentPoint(bottomLeft,
                            bottomRight,
                            topLeft,
                            topRight,
                            Math.min(dimensionRight, dimensionTop));
            if (correctedTopRight != null) {
                topRight = correctedTopRight;
            }

            // Redetermine the dimension using the location of the top right point
            int dimension = Math.max(transitionBetween(topLeft, topRight).getTransitions(),
                    transitionBetween(bottomRight, topRight).getTransitions()) + 1;
            if ((dimension & 0x01) == 1) {
                dimension++;
            }

            bits = sampleGrid(image,
                    topLeft,
                    bottomLeft,
                    bottomRight,
                    topRight,
                    dimension,
                    dimension);

        } else {
            // The matrix is rectangular

            correctedTopRight =
                    findAlignmentPointSkewed(bottomLeft,
                            bottomRight,
                            topLeft,
                            topRight,
                            dimensionTop,
                            dimensionRight);
            if (correctedTopRight != null) {
                topRight = correctedTopRight;
            }

            // Here the fresh counts are only raised to even. Example: 17 becomes 18, and 18 stays
            // 18.
            dimensionTop = transitionBetween(topLeft, topRight).getTransitions();
            dimensionRight = transitionBetween(bottomRight, topRight).getTransitions();

            if ((dimensionTop & 0x01) == 1) {
                dimensionTop += 1;
            }

            if ((dimensionRight & 0x01) == 1) {
                dimensionRight += 1;
            }

            // dimensionTop becomes the column count and dimensionRight the row count of the
            // sampled matrix.
            bits = sampleGrid(image,
                    topLeft,
                    bottomLeft,
                    bottomRight,
                    topRight,
                    dimensionTop,
                    dimensionRight);

        }

        // Corners are returned as topLeft, bottomLeft, bottomRight, topRight, with top-right
        // corrected when a candidate was found.
        return new DetectorResult(bits, new ResultPoint[]{topLeft, bottomLeft, bottomRight, topRight});
    }

    /**
     * Computes the rounded distance between two points
     */
    private static int distance(ResultPoint a, ResultPoint b) {
        return MathUtils.round(ResultPoint.distance(a, b));
    }

    /**
     * Keeps a traced segment's endpoints next to its count, so detect can recover which corners
     * the quietest sides join after sorting.
     */
    private static final class Transition {
        private final ResultPoint from;
        private final ResultPoint to;
        private final int transitions;

        private Transition(ResultPoint from, ResultPoint to, int transitions) {
            this.from = from;
            this.to = to;
            this.transitions = transitions;
        }

        ResultPoint getFrom() {
            return from;
        }

        ResultPoint getTo() {
            return to;
        }

        int getTransitions() {
            return transitions;
        }

        @Override
        public String toString() {
            return from + "/" + to + '/' + transitions;
        }
    }

    private static final class TransitionComparator implements Serializable, Comparator<Transition> {
        @Override
        public int compare(Transition a, Transition b) {
            // Counts are non-negative and bounded by pixel lengths, so the subtraction cannot
            // overflow and gives ascending order.
            return a.getTransitions() - b.getTransitions();
        }
    }

    /**
     * Used to discard alignment candidates that fall outside the image before transitionBetween
     * reads pixels at them.
     */
    private boolean isInside(ResultPoint point) {
        return point.getX() >= 0
                && point.getX() < image.getWidth()
                && point.getY() > 0
                && point.getY() < image.getHeight();
    }
}
