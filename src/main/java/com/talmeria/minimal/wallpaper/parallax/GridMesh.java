/*
 * Builds a flat rectangle centred on the origin in the z = 0 plane, split into gridX by gridY
 * cells of two triangles each, and passes its vertices, indices and texture coordinates to
 * ParallaxLayer. ParallaxRenderer reads the placement fields every frame: baseX and baseY are
 * added to the tilt offset, depth becomes translateZ and parallaxRange divides the tilt.
 */
package com.talmeria.minimal.wallpaper.parallax;

public class GridMesh extends ParallaxLayer {
    public float baseX;
    public float baseY;
    public float depth;
    public float parallaxRange;
    public boolean visible = true;
    /**
     * One coordinate pair per vertex of the single-cell grid: bottom-left vertex 0 gets (0, 1) and
     * top-left vertex 2 gets (0, 0).
     */
    private float[] texCoords = new float[]{
            0.0f, 1.0f, 1.0f, 1.0f,
            0.0f, 0.0f, 1.0f, 0.0f};

    public GridMesh() {
        this(1.0f, 1.0f, 1, 1);
    }

    public GridMesh(float width, float height, int gridX, int gridY) {
        super();
        int vertexWidth = gridX + 1;
        int vertexHeight = gridY + 1;
        float[] vertexData = new float[((vertexWidth * vertexHeight) * 3)];
        int dataIndex = 0;
        // These are the left and bottom edges: width 4 with gridX 2 gives x values -2, 0 and 2.
        float halfWidth = width / -2.0f;
        float halfHeight = height / -2.0f;
        float stepX = width / gridX;
        float stepY = height / gridY;
        short[] indices = new short[((vertexWidth * vertexHeight) * 6)];

        int next = 0;
        // Two triangles per grid cell.
        for (int y = 0; y < vertexHeight; y++) {
            for (int x = 0; x < vertexWidth; x++) {
                vertexData[dataIndex] = (x * stepX) + halfWidth;
                vertexData[dataIndex + 1] = (y * stepY) + halfHeight;
                vertexData[dataIndex + 2] = 0.0f;
                dataIndex += 3;
                int index = (vertexWidth * y) + x;
                // Only vertices with a cell above and to the right start a cell; a 1x1 grid
                // (vertexWidth 2) emits 0,1,2 and 1,3,2.
                if (y < gridY && x < gridX) {
                    indices[next] = (short) index;
                    indices[next + 1] = (short) (index + 1);
                    indices[next + 2] = (short) (index + vertexWidth);
                    indices[next + 3] = (short) (index + 1);
                    indices[next + 4] = (short) ((index + 1) + vertexWidth);
                    indices[next + 5] = (short) (((index + 1) + vertexWidth) - 1);
                    next += 6;
                }
            }
        }
        setIndices(indices);

        setVertices(vertexData);
        setTexCoords(texCoords);
    }

    public GridMesh(float width, float height, float baseX, float baseY, float depth, float parallaxRange) {
        this(width, height, 1, 1);
        this.baseX = baseX;
        this.baseY = baseY;
        this.depth = depth;
        this.parallaxRange = parallaxRange;
    }
}
