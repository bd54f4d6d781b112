/*
 * native-lib: the two geometry routines DrawController binds with System.loadLibrary("native-lib").
 *
 * closeRoom(wallWidth, wallsJson) reads the house walls (Gson's rendering of List<KYWallLine>),
 * joins wall ends that lie within JOIN_TOL of each other into nodes, drops walls that lead nowhere,
 * and walks the faces of the resulting plane graph. Every bounded face is a room: it is returned as
 * a CloseEntrity (clockwise ring of segments carrying the wall ids, area, perimeter and a centre
 * point that lies inside the room). The rooms, each widened outwards by wallWidth, are merged, and
 * the outer rings of that union are returned as the house outline. Reply shape (CloseResult):
 *   {"innerLines":{"regions":[{"centerPoint":P,"area":A,"perimeter":L,
 *                              "segment":[{"startPoint":P,"endPoint":P,"Id":"wall id"},...]},...]},
 *    "outLines":{"segment":[{"startPoint":P,"endPoint":P,"Id":"wall id"},...]}}
 * An empty string means that no room closed.
 *
 * GetCenterLine(regionsJson) reads the rooms (List<KYRegion>) and returns, as List<KYLine>, the
 * middle line of every border wall: the border moved outwards (away from the room) by half the
 * wall's thickness, with neighbouring middle lines meeting at their corners. A middle line keeps
 * its wall's id and thickness; a wall shared by two rooms gives one line.
 *
 * Points are KYPoint {"x","y","bulge"}: coordinates in model units (metres, y up), and the bulge
 * of a segment's start point is the DXF bulge of the segment: tan(included angle / 4), positive
 * when the arc turns counter-clockwise from start to end, zero for a straight segment.
 */
#include <jni.h>
#include <math.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define JOIN_TOL 0.008      /* wall ends closer than this are one corner (DrawConstants.hatchSpacing) */
#define ARC_STEP (M_PI / 90) /* arcs are cut into chords of at most 2 degrees for the outline union */
#define EPS 1e-9

/* ------------------------------------------------------------------ growable arrays, output text */

static void *grow(void *p, int *cap, int need, size_t size) {
    if (need <= *cap) return p;
    int c = *cap ? *cap : 16;
    while (c < need) c *= 2;
    p = realloc(p, (size_t) c * size);
    if (!p) abort();
    *cap = c;
    return p;
}

typedef struct { char *s; int n, cap; } Buf;

static void buf_add(Buf *b, const char *s, int len) {
    b->s = grow(b->s, &b->cap, b->n + len + 1, 1);
    memcpy(b->s + b->n, s, (size_t) len);
    b->n += len;
    b->s[b->n] = 0;
}

static void buf_str(Buf *b, const char *s) { buf_add(b, s, (int) strlen(s)); }

static void buf_num(Buf *b, double v) {
    char t[40];
    if (!isfinite(v) || fabs(v) < 1e-12) v = 0;
    snprintf(t, sizeof t, "%.9g", v);
    buf_str(b, t);
}

/* A JSON string; s is modified UTF-8 as JNI hands it over and takes it back. */
static void buf_json_str(Buf *b, const char *s) {
    buf_str(b, "\"");
    for (; s && *s; s++) {
        unsigned char c = (unsigned char) *s;
        char t[8];
        if (c == '"' || c == '\\') { t[0] = '\\'; t[1] = (char) c; buf_add(b, t, 2); }
        else if (c < 0x20) { snprintf(t, sizeof t, "\\u%04x", c); buf_str(b, t); }
        else buf_add(b, (const char *) &c, 1);
    }
    buf_str(b, "\"");
}

/* ------------------------------------------------------------------ JSON reader */

typedef enum { J_NULL, J_BOOL, J_NUM, J_STR, J_ARR, J_OBJ } JType;

typedef struct JVal {
    JType t;
    double num;
    char *str;
    struct JVal **items; /* array elements or object values */
    char **keys;         /* object keys */
    int n, cap, kcap;
} JVal;

typedef struct { const char *p; int err; } Reader;

static void json_free(JVal *v) {
    if (!v) return;
    for (int i = 0; i < v->n; i++) {
        json_free(v->items[i]);
        if (v->keys) free(v->keys[i]);
    }
    free(v->items);
    free(v->keys);
    free(v->str);
    free(v);
}

static void skip_ws(Reader *r) {
    while (*r->p == ' ' || *r->p == '\t' || *r->p == '\n' || *r->p == '\r') r->p++;
}

/* Writes one UTF-16 code unit as modified UTF-8, as JNI's NewStringUTF expects (a surrogate pair
 * becomes two three-byte sequences, NUL becomes C0 80). */
static void put_unit(Buf *b, unsigned u) {
    char t[3];
    if (u != 0 && u < 0x80) { t[0] = (char) u; buf_add(b, t, 1); }
    else if (u < 0x800) { t[0] = (char) (0xC0 | (u >> 6)); t[1] = (char) (0x80 | (u & 0x3F)); buf_add(b, t, 2); }
    else { t[0] = (char) (0xE0 | (u >> 12)); t[1] = (char) (0x80 | ((u >> 6) & 0x3F)); t[2] = (char) (0x80 | (u & 0x3F)); buf_add(b, t, 3); }
}

static char *parse_string(Reader *r) {
    Buf b = {0};
    buf_add(&b, "", 0);
    r->p++; /* opening quote */
    while (*r->p && *r->p != '"') {
        if (*r->p == '\\') {
            r->p++;
            char c = *r->p;
            if (!c) break;
            r->p++;
            switch (c) {
                case 'b': buf_str(&b, "\b"); break;
                case 'f': buf_str(&b, "\f"); break;
                case 'n': buf_str(&b, "\n"); break;
                case 'r': buf_str(&b, "\r"); break;
                case 't': buf_str(&b, "\t"); break;
                case 'u': {
                    unsigned u = 0;
                    for (int i = 0; i < 4; i++) {
                        char h = *r->p;
                        if (!h) { r->err = 1; return b.s; }
                        r->p++;
                        u = u * 16 + (unsigned) (h >= '0' && h <= '9' ? h - '0' : (h | 32) - 'a' + 10);
                    }
                    put_unit(&b, u);
                    break;
                }
                default: buf_add(&b, &c, 1);
            }
        } else {
            buf_add(&b, r->p, 1);
            r->p++;
        }
    }
    if (*r->p != '"') r->err = 1; else r->p++;
    return b.s;
}

static JVal *parse_value(Reader *r, int depth);

static JVal *new_val(JType t) {
    JVal *v = calloc(1, sizeof(JVal));
    if (!v) abort();
    v->t = t;
    return v;
}

static void add_item(JVal *v, char *key, JVal *item) {
    v->items = grow(v->items, &v->cap, v->n + 1, sizeof(JVal *));
    if (v->t == J_OBJ) v->keys = grow(v->keys, &v->kcap, v->n + 1, sizeof(char *));
    if (v->t == J_OBJ) v->keys[v->n] = key;
    v->items[v->n++] = item;
}

static JVal *parse_value(Reader *r, int depth) {
    skip_ws(r);
    if (depth > 64) { r->err = 1; return NULL; }
    char c = *r->p;
    if (c == '{' || c == '[') {
        JVal *v = new_val(c == '{' ? J_OBJ : J_ARR);
        char close = c == '{' ? '}' : ']';
        r->p++;
        skip_ws(r);
        if (*r->p == close) { r->p++; return v; }
        for (;;) {
            char *key = NULL;
            if (v->t == J_OBJ) {
                skip_ws(r);
                if (*r->p != '"') { r->err = 1; return v; }
                key = parse_string(r);
                skip_ws(r);
                if (*r->p != ':') { free(key); r->err = 1; return v; }
                r->p++;
            }
            JVal *item = parse_value(r, depth + 1);
            add_item(v, key, item);
            if (r->err) return v;
            skip_ws(r);
            if (*r->p == ',') { r->p++; continue; }
            if (*r->p == close) { r->p++; return v; }
            r->err = 1;
            return v;
        }
    }
    if (c == '"') {
        JVal *v = new_val(J_STR);
        v->str = parse_string(r);
        return v;
    }
    if (!strncmp(r->p, "true", 4)) { r->p += 4; JVal *v = new_val(J_BOOL); v->num = 1; return v; }
    if (!strncmp(r->p, "false", 5)) { r->p += 5; return new_val(J_BOOL); }
    if (!strncmp(r->p, "null", 4)) { r->p += 4; return new_val(J_NULL); }
    /* Gson may write NaN or Infinity for floats (serializeSpecialFloatingPointValues) */
    if (!strncmp(r->p, "NaN", 3)) { r->p += 3; JVal *v = new_val(J_NUM); v->num = NAN; return v; }
    char *end;
    double d = strtod(r->p, &end);
    if (end == r->p) { r->err = 1; return NULL; }
    r->p = end;
    JVal *v = new_val(J_NUM);
    v->num = d;
    return v;
}

static JVal *json_parse(const char *s) {
    Reader r = {s, 0};
    JVal *v = parse_value(&r, 0);
    if (r.err) { json_free(v); return NULL; }
    return v;
}

static JVal *jget(const JVal *o, const char *key) {
    if (!o || o->t != J_OBJ) return NULL;
    for (int i = 0; i < o->n; i++)
        if (!strcmp(o->keys[i], key)) return o->items[i];
    return NULL;
}

static double jnum(const JVal *o, const char *key, double def) {
    JVal *v = jget(o, key);
    if (!v || v->t != J_NUM || !isfinite(v->num)) return def;
    return v->num;
}

static const char *jstr(const JVal *o, const char *key) {
    JVal *v = jget(o, key);
    return v && v->t == J_STR ? v->str : "";
}

/* ------------------------------------------------------------------ plane geometry */

typedef struct { double x, y; } P2;

static P2 pt(double x, double y) { P2 p = {x, y}; return p; }
static P2 add(P2 a, P2 b) { return pt(a.x + b.x, a.y + b.y); }
static P2 sub(P2 a, P2 b) { return pt(a.x - b.x, a.y - b.y); }
static P2 mul(P2 a, double k) { return pt(a.x * k, a.y * k); }
static double dot(P2 a, P2 b) { return a.x * b.x + a.y * b.y; }
static double cross(P2 a, P2 b) { return a.x * b.y - a.y * b.x; }
static double len(P2 a) { return hypot(a.x, a.y); }
static double dist(P2 a, P2 b) { return len(sub(a, b)); }
static P2 right_normal(P2 dir) { double l = len(dir); return l < EPS ? pt(0, 0) : pt(dir.y / l, -dir.x / l); }

/* Reads a KYPoint. */
static P2 jpoint(const JVal *p, double *bulge) {
    if (bulge) *bulge = jnum(p, "bulge", 0);
    return pt(jnum(p, "x", 0), jnum(p, "y", 0));
}

static void buf_point(Buf *b, P2 p, double bulge) {
    buf_str(b, "{\"x\":");
    buf_num(b, p.x);
    buf_str(b, ",\"y\":");
    buf_num(b, p.y);
    buf_str(b, ",\"bulge\":");
    buf_num(b, bulge);
    buf_str(b, "}");
}

/* The circle of a bulged segment a->b: centre, radius and signed included angle (positive when the
 * arc runs counter-clockwise about its centre). Returns 0 for a straight segment. */
static int arc_of(P2 a, P2 b, double bulge, P2 *c, double *r, double *theta) {
    double l = dist(a, b);
    if (fabs(bulge) < 1e-6 || l < EPS) return 0;
    P2 d = sub(b, a);
    P2 left = pt(-d.y / l, d.x / l);
    /* the centre lies l(1-b^2)/(4b) to the left of the chord's midpoint */
    *c = add(mul(add(a, b), 0.5), mul(left, l * (1 - bulge * bulge) / (4 * bulge)));
    *r = dist(*c, a);
    *theta = 4 * atan(bulge);
    return 1;
}

/* Direction of travel at the start (at_end 0) or end (1) of a segment. */
static double tangent_angle(P2 a, P2 b, double bulge, int at_end) {
    double chord = atan2(b.y - a.y, b.x - a.x);
    double half = 2 * atan(bulge); /* half the included angle */
    double t = at_end ? chord + half : chord - half;
    return atan2(sin(t), cos(t));
}

static double seg_length(P2 a, P2 b, double bulge) {
    P2 c; double r, th;
    if (!arc_of(a, b, bulge, &c, &r, &th)) return dist(a, b);
    return r * fabs(th);
}

/* This segment's share of a ring's signed area (positive for counter-clockwise rings). */
static double seg_area(P2 a, P2 b, double bulge) {
    double s = cross(a, b) / 2;
    P2 c; double r, th;
    if (arc_of(a, b, bulge, &c, &r, &th)) {
        double t = fabs(th);
        s += (bulge > 0 ? 1 : -1) * r * r / 2 * (t - sin(t));
    }
    return s;
}

/* Point at fraction t of a segment. */
static P2 seg_point(P2 a, P2 b, double bulge, double t) {
    P2 c; double r, th;
    if (!arc_of(a, b, bulge, &c, &r, &th)) return add(a, mul(sub(b, a), t));
    double f = atan2(a.y - c.y, a.x - c.x) + th * t;
    return pt(c.x + r * cos(f), c.y + r * sin(f));
}

static int arc_steps(double bulge) {
    int n = (int) ceil(fabs(4 * atan(bulge)) / ARC_STEP);
    return n < 1 ? 1 : n;
}

/* A polygon as a list of points (the closing edge is implied). */
typedef struct { P2 *p; int n, cap; } Poly;

static void poly_add(Poly *q, P2 p) {
    q->p = grow(q->p, &q->cap, q->n + 1, sizeof(P2));
    q->p[q->n++] = p;
}

/* Winding number of a closed polygon around p. */
static int winding(const P2 *v, int n, P2 p) {
    int w = 0;
    for (int i = 0; i < n; i++) {
        P2 a = v[i], b = v[(i + 1) % n];
        double side = cross(sub(b, a), sub(p, a));
        if (a.y <= p.y) {
            if (b.y > p.y && side > 0) w++;
        } else if (b.y <= p.y && side < 0) {
            w--;
        }
    }
    return w;
}

/* A point inside a simple polygon where a room label can go: the centroid when it lies inside,
 * otherwise the middle of the widest inside stretch of the horizontal line through it. */
static P2 inner_center(const Poly *q) {
    double a = 0, cx = 0, cy = 0;
    for (int i = 0; i < q->n; i++) {
        P2 p = q->p[i], s = q->p[(i + 1) % q->n];
        double k = cross(p, s);
        a += k;
        cx += (p.x + s.x) * k;
        cy += (p.y + s.y) * k;
    }
    P2 c;
    if (fabs(a) < EPS) {
        c = pt(0, 0);
        for (int i = 0; i < q->n; i++) c = add(c, q->p[i]);
        return q->n ? mul(c, 1.0 / q->n) : c;
    }
    c = pt(cx / (3 * a), cy / (3 * a));
    if (winding(q->p, q->n, c) != 0) return c;
    double *xs = malloc(sizeof(double) * (size_t) (q->n + 1));
    int m = 0;
    for (int i = 0; i < q->n; i++) {
        P2 p = q->p[i], s = q->p[(i + 1) % q->n];
        if ((p.y <= c.y) != (s.y <= c.y)) xs[m++] = p.x + (c.y - p.y) * (s.x - p.x) / (s.y - p.y);
    }
    for (int i = 1; i < m; i++)
        for (int j = i; j > 0 && xs[j - 1] > xs[j]; j--) { double t = xs[j]; xs[j] = xs[j - 1]; xs[j - 1] = t; }
    double best = -1;
    for (int i = 0; i + 1 < m; i += 2)
        if (xs[i + 1] - xs[i] > best) { best = xs[i + 1] - xs[i]; c.x = (xs[i] + xs[i + 1]) / 2; }
    free(xs);
    return c;
}

/* ------------------------------------------------------------------ walls and the plane graph */

typedef struct { P2 a, b; double bulge; const char *id; double thickness; } Wall;

typedef struct {
    int u, v;       /* nodes */
    double bulge;   /* relative to u->v */
    int fwd, rev;   /* a wall drawn u->v and a wall drawn v->u (-1 when none) */
    int alive;
} Edge;

typedef struct { int he; double ang; } Out;

static int node_of(Poly *nodes, P2 p, double tol) {
    for (int i = 0; i < nodes->n; i++)
        if (dist(nodes->p[i], p) <= tol) return i;
    poly_add(nodes, p);
    return nodes->n - 1;
}

static int read_walls(const JVal *arr, Wall **out) {
    int n = 0, cap = 0;
    Wall *w = NULL;
    if (!arr || arr->t != J_ARR) return 0;
    for (int i = 0; i < arr->n; i++) {
        JVal *o = arr->items[i];
        JVal *sp = jget(o, "startPoint"), *ep = jget(o, "endPoint");
        if (!sp || !ep || sp->t != J_OBJ || ep->t != J_OBJ) continue;
        w = grow(w, &cap, n + 1, sizeof(Wall));
        w[n].a = jpoint(sp, &w[n].bulge);
        w[n].b = jpoint(ep, NULL);
        w[n].id = jstr(o, "Id");
        w[n].thickness = jnum(o, "thickness", 0);
        n++;
    }
    *out = w;
    return n;
}

/* Half-edge h of the graph: h/2 is the edge, odd h runs v->u. */
static int he_from(const Edge *e, int h) { return h & 1 ? e[h / 2].v : e[h / 2].u; }
static int he_to(const Edge *e, int h) { return h & 1 ? e[h / 2].u : e[h / 2].v; }
static double he_bulge(const Edge *e, int h) { return h & 1 ? -e[h / 2].bulge : e[h / 2].bulge; }

/* The wall to name a half-edge by: one drawn the same way if there is one. */
static int he_wall(const Edge *e, int h) {
    const Edge *g = &e[h / 2];
    if (h & 1) return g->rev >= 0 ? g->rev : g->fwd;
    return g->fwd >= 0 ? g->fwd : g->rev;
}

static int cmp_out(const void *a, const void *b) {
    double d = ((const Out *) a)->ang - ((const Out *) b)->ang;
    return d < 0 ? -1 : d > 0;
}

typedef struct { int *he; int n; double area; int first_wall; } Face;

static int cmp_face(const void *a, const void *b) {
    return ((const Face *) a)->first_wall - ((const Face *) b)->first_wall;
}

/* ------------------------------------------------------------------ outline: union of widened rooms */

typedef struct { int arc; P2 c; const char *id; } Src;   /* where an outline piece comes from */
typedef struct { P2 a, b; int src; } Piece;
typedef struct { Piece *v; int n, cap; } Pieces;

static void piece_add(Pieces *s, P2 a, P2 b, int src) {
    s->v = grow(s->v, &s->cap, s->n + 1, sizeof(Piece));
    s->v[s->n].a = a;
    s->v[s->n].b = b;
    s->v[s->n].src = src;
    s->n++;
}

typedef struct { Src *v; int n, cap; } Srcs;

static int src_add(Srcs *s, int arc, P2 c, const char *id) {
    s->v = grow(s->v, &s->cap, s->n + 1, sizeof(Src));
    s->v[s->n].arc = arc;
    s->v[s->n].c = c;
    s->v[s->n].id = id;
    return s->n++;
}

/* Adds the ring of one room (counter-clockwise, as chords tagged with their source), moved
 * outwards by d with mitred corners (bevelled where the mitre would reach past 4d). */
static void widen_ring(const P2 *v, const int *tag, int n, double d, Srcs *srcs, Pieces *out) {
    P2 *a = malloc(sizeof(P2) * (size_t) n * 2);
    int *t = malloc(sizeof(int) * (size_t) n * 2);
    int m = 0;
    for (int k = 0; k < n; k++) {
        P2 prev = v[(k + n - 1) % n], cur = v[k], next = v[(k + 1) % n];
        P2 u0 = sub(cur, prev), u1 = sub(next, cur);
        P2 n0 = right_normal(u0), n1 = right_normal(u1);
        P2 e0 = add(cur, mul(n0, d)), s1 = add(cur, mul(n1, d));
        double cr = cross(u0, u1);
        P2 corner;
        int bevel = 0;
        if (fabs(cr) < EPS * len(u0) * len(u1) || d == 0) {
            if (dot(u0, u1) < 0 && d > 0) bevel = 1;
            corner = s1;
        } else {
            /* e0 + u0 * s meets s1 + u1 * q */
            double s = cross(sub(s1, e0), u1) / cr;
            corner = add(e0, mul(u0, s));
            if (dist(corner, cur) > 4 * d) bevel = 1;
        }
        if (bevel) {
            a[m] = e0; t[m] = src_add(srcs, 0, pt(0, 0), srcs->v[tag[(k + n - 1) % n]].id); m++;
            a[m] = s1; t[m] = tag[k]; m++;
        } else {
            a[m] = corner; t[m] = tag[k]; m++;
        }
    }
    for (int i = 0; i < m; i++) piece_add(out, a[i], a[(i + 1) % m], t[i]);
    free(a);
    free(t);
}

typedef struct { double t; P2 p; } Cut;

static int cmp_cut(const void *a, const void *b) {
    double d = ((const Cut *) a)->t - ((const Cut *) b)->t;
    return d < 0 ? -1 : d > 0;
}

typedef struct { Cut *v; int n, cap; } Cuts;

static void cut_add(Cuts *c, const Piece *s, P2 p) {
    P2 d = sub(s->b, s->a);
    double l2 = dot(d, d);
    double t = l2 > 0 ? dot(sub(p, s->a), d) / l2 : 0;
    if (dist(p, s->a) < 1e-9 || dist(p, s->b) < 1e-9) return;
    c->v = grow(c->v, &c->cap, c->n + 1, sizeof(Cut));
    c->v[c->n].t = t;
    c->v[c->n].p = p;
    c->n++;
}

static P2 snap_end(P2 x, const Piece *i, const Piece *j) {
    const P2 e[4] = {i->a, i->b, j->a, j->b};
    for (int k = 0; k < 4; k++)
        if (dist(x, e[k]) < 1e-7) return e[k];
    return x;
}

/* Cuts every piece where another one crosses or overlaps it. */
static void split_pieces(const Pieces *in, Pieces *out) {
    int n = in->n;
    Cuts *cuts = calloc((size_t) n, sizeof(Cuts));
    for (int i = 0; i < n; i++) {
        const Piece *si = &in->v[i];
        double ix0 = fmin(si->a.x, si->b.x) - 1e-7, ix1 = fmax(si->a.x, si->b.x) + 1e-7;
        double iy0 = fmin(si->a.y, si->b.y) - 1e-7, iy1 = fmax(si->a.y, si->b.y) + 1e-7;
        for (int j = i + 1; j < n; j++) {
            const Piece *sj = &in->v[j];
            if (fmax(sj->a.x, sj->b.x) < ix0 || fmin(sj->a.x, sj->b.x) > ix1 ||
                fmax(sj->a.y, sj->b.y) < iy0 || fmin(sj->a.y, sj->b.y) > iy1) continue;
            P2 r = sub(si->b, si->a), s = sub(sj->b, sj->a), q = sub(sj->a, si->a);
            double lr = len(r), ls = len(s);
            if (lr < EPS || ls < EPS) continue;
            double den = cross(r, s);
            if (fabs(den) > 1e-12 * lr * ls) {
                double t = cross(q, s) / den, u = cross(q, r) / den;
                double et = 1e-9 / lr, eu = 1e-9 / ls;
                if (t < -et || t > 1 + et || u < -eu || u > 1 + eu) continue;
                P2 x = snap_end(add(si->a, mul(r, t)), si, sj);
                cut_add(&cuts[i], si, x);
                cut_add(&cuts[j], sj, x);
            } else if (fabs(cross(r, q)) / lr < 1e-7) {
                /* collinear: each is cut at the other's ends that fall inside it */
                const Piece *pp[2] = {si, sj};
                for (int k = 0; k < 2; k++) {
                    const Piece *me = pp[k], *other = pp[1 - k];
                    P2 d = sub(me->b, me->a);
                    double l2 = dot(d, d);
                    const P2 ends[2] = {other->a, other->b};
                    for (int e = 0; e < 2; e++) {
                        double t = dot(sub(ends[e], me->a), d) / l2;
                        if (t > 0 && t < 1) cut_add(&cuts[k ? j : i], me, ends[e]);
                    }
                }
            }
        }
    }
    for (int i = 0; i < n; i++) {
        const Piece *s = &in->v[i];
        Cuts *c = &cuts[i];
        if (c->n > 1) qsort(c->v, (size_t) c->n, sizeof(Cut), cmp_cut);
        P2 from = s->a;
        for (int k = 0; k <= c->n; k++) {
            P2 to = k < c->n ? c->v[k].p : s->b;
            if (dist(from, to) > 1e-9) { piece_add(out, from, to, s->src); from = to; }
        }
        free(c->v);
    }
    free(cuts);
}

/* Winding number of all widened rooms around p. */
static int union_winding(const Pieces *rings, P2 p) {
    int w = 0;
    for (int i = 0; i < rings->n; i++) {
        P2 a = rings->v[i].a, b = rings->v[i].b;
        double side = cross(sub(b, a), sub(p, a));
        if (a.y <= p.y) {
            if (b.y > p.y && side > 0) w++;
        } else if (b.y <= p.y && side < 0) {
            w--;
        }
    }
    return w;
}

/* Signed sweep of a piece about c. */
static double sweep_about(P2 c, P2 a, P2 b) {
    P2 ra = sub(a, c), rb = sub(b, c);
    return atan2(cross(ra, rb), dot(ra, rb));
}

/* Whether outline piece b continues piece a as one segment: the same source, or two straight
 * pieces in line (the widened walls of rooms in a row). */
static int joins(const Srcs *srcs, int sa, P2 a0, P2 a1, int sb, P2 b0, P2 b1) {
    if (sa == sb) return 1;
    if (srcs->v[sa].arc || srcs->v[sb].arc) return 0;
    P2 u = sub(a1, a0), v = sub(b1, b0);
    return fabs(cross(u, v)) < 1e-9 * len(u) * len(v) && dot(u, v) > 0;
}

/* Writes the outer rings of the union of the rooms' rings (each given counter-clockwise as tagged
 * chords), widened by d, as clockwise outline segments. */
static void write_outline(Buf *b, const Pieces *rooms, const int *ring_starts, int nrings, Srcs *srcs, double d) {
    Pieces wide = {0}, cut = {0};
    for (int r = 0; r < nrings; r++) {
        int s = ring_starts[r], e = ring_starts[r + 1], n = e - s;
        P2 *v = malloc(sizeof(P2) * (size_t) n);
        int *t = malloc(sizeof(int) * (size_t) n);
        for (int i = 0; i < n; i++) { v[i] = rooms->v[s + i].a; t[i] = rooms->v[s + i].src; }
        widen_ring(v, t, n, d, srcs, &wide);
        free(v);
        free(t);
    }
    split_pieces(&wide, &cut);

    /* keep the pieces with the union on their left and nothing on their right */
    char *keep = calloc((size_t) cut.n + 1, 1);
    for (int i = 0; i < cut.n; i++) {
        Piece *s = &cut.v[i];
        P2 m = mul(add(s->a, s->b), 0.5), nr = right_normal(sub(s->b, s->a));
        double e = 1e-6;
        keep[i] = union_winding(&wide, add(m, mul(nr, -e))) > 0 && union_winding(&wide, add(m, mul(nr, e))) <= 0;
        for (int j = 0; keep[i] && j < i; j++)
            if (keep[j] && dist(cut.v[j].a, s->a) < 1e-9 && dist(cut.v[j].b, s->b) < 1e-9) keep[i] = 0;
    }

    /* chain the kept pieces into rings */
    char *used = calloc((size_t) cut.n + 1, 1);
    int *ring = malloc(sizeof(int) * (size_t) (cut.n + 1));
    int first = 1;
    for (int i = 0; i < cut.n; i++) {
        if (!keep[i] || used[i]) continue;
        int m = 0, cur = i, closed = 0;
        while (cur >= 0) {
            used[cur] = 1;
            ring[m++] = cur;
            if (dist(cut.v[cur].b, cut.v[i].a) < 1e-7) { closed = 1; break; }
            int nx = -1;
            for (int j = 0; j < cut.n && nx < 0; j++)
                if (keep[j] && !used[j] && dist(cut.v[j].a, cut.v[cur].b) < 1e-7) nx = j;
            cur = nx;
        }
        if (!closed || m < 2) continue;
        double area = 0;
        for (int k = 0; k < m; k++) area += cross(cut.v[ring[k]].a, cut.v[ring[k]].b) / 2;
        if (area <= EPS) continue; /* a hole of the union, not an outer ring */

        /* start at a change of source, then join runs of one source into one segment */
        int s0 = 0;
        for (int k = 0; k < m; k++)
            if (cut.v[ring[k]].src != cut.v[ring[(k + m - 1) % m]].src) { s0 = k; break; }
        P2 *pa = malloc(sizeof(P2) * (size_t) m), *pb = malloc(sizeof(P2) * (size_t) m);
        double *bu = malloc(sizeof(double) * (size_t) m);
        int *ps = malloc(sizeof(int) * (size_t) m);
        int q = 0;
        for (int k = 0; k < m; k++) {
            const Piece *s = &cut.v[ring[(s0 + k) % m]];
            const Src *src = &srcs->v[s->src];
            int same = q > 0 && joins(srcs, ps[q - 1], pa[q - 1], pb[q - 1], s->src, s->a, s->b);
            if (same) {
                pb[q - 1] = s->b;
                if (src->arc) bu[q - 1] += sweep_about(src->c, s->a, s->b);
                continue;
            }
            pa[q] = s->a;
            pb[q] = s->b;
            ps[q] = s->src;
            bu[q] = src->arc ? sweep_about(src->c, s->a, s->b) : 0;
            q++;
        }
        if (q > 1 && joins(srcs, ps[q - 1], pa[q - 1], pb[q - 1], ps[0], pa[0], pb[0])) {
            pa[0] = pa[q - 1];
            bu[0] += bu[q - 1];
            q--;
        }
        /* written clockwise, like the room borders: reversed, with the bulges negated */
        for (int k = q - 1; k >= 0; k--) {
            double bulge = srcs->v[ps[k]].arc ? tan(bu[k] / 4) : 0;
            if (fabs(bulge) < 1e-6) bulge = 0;
            if (!first) buf_str(b, ",");
            first = 0;
            buf_str(b, "{\"startPoint\":");
            buf_point(b, pb[k], -bulge);
            buf_str(b, ",\"endPoint\":");
            buf_point(b, pa[k], 0);
            buf_str(b, ",\"Id\":");
            buf_json_str(b, srcs->v[ps[k]].id);
            buf_str(b, "}");
        }
        free(pa);
        free(pb);
        free(bu);
        free(ps);
    }
    free(ring);
    free(used);
    free(keep);
    free(wide.v);
    free(cut.v);
}

/* ------------------------------------------------------------------ closeRoom */

static char *close_room(const char *walls_json, double wall_width) {
    JVal *root = json_parse(walls_json);
    Wall *w = NULL;
    int nw = read_walls(root, &w);
    Poly nodes = {0};
    Edge *e = NULL;
    int ne = 0, ecap = 0;

    /* walls become edges between corner nodes; a wall repeating another adds its id to it */
    for (int i = 0; i < nw; i++) {
        int u = node_of(&nodes, w[i].a, JOIN_TOL), v = node_of(&nodes, w[i].b, JOIN_TOL);
        if (u == v) continue;
        int k;
        for (k = 0; k < ne; k++) {
            if (e[k].u == u && e[k].v == v && fabs(e[k].bulge - w[i].bulge) < 1e-3) {
                if (e[k].fwd < 0) e[k].fwd = i;
                break;
            }
            if (e[k].u == v && e[k].v == u && fabs(e[k].bulge + w[i].bulge) < 1e-3) {
                if (e[k].rev < 0) e[k].rev = i;
                break;
            }
        }
        if (k < ne) continue;
        e = grow(e, &ecap, ne + 1, sizeof(Edge));
        e[ne].u = u;
        e[ne].v = v;
        e[ne].bulge = w[i].bulge;
        e[ne].fwd = i;
        e[ne].rev = -1;
        e[ne].alive = 1;
        ne++;
    }

    /* walls with a free end can close nothing: drop them until none is left */
    int *deg = calloc((size_t) nodes.n + 1, sizeof(int));
    for (int changed = 1; changed;) {
        changed = 0;
        memset(deg, 0, sizeof(int) * (size_t) nodes.n);
        for (int k = 0; k < ne; k++)
            if (e[k].alive) { deg[e[k].u]++; deg[e[k].v]++; }
        for (int k = 0; k < ne; k++)
            if (e[k].alive && (deg[e[k].u] < 2 || deg[e[k].v] < 2)) { e[k].alive = 0; changed = 1; }
    }

    /* outgoing half-edges of every node, by the direction they leave in */
    int nh = 2 * ne;
    Out *outs = malloc(sizeof(Out) * (size_t) (nh + 1));
    int *ostart = calloc((size_t) nodes.n + 2, sizeof(int));
    int *pos = malloc(sizeof(int) * (size_t) (nh + 1));
    for (int h = 0; h < nh; h++)
        if (e[h / 2].alive) ostart[he_from(e, h) + 1]++;
    for (int i = 0; i < nodes.n; i++) ostart[i + 1] += ostart[i];
    int *fill = calloc((size_t) nodes.n + 1, sizeof(int));
    for (int h = 0; h < nh; h++) {
        if (!e[h / 2].alive) continue;
        int f = he_from(e, h);
        Out *o = &outs[ostart[f] + fill[f]++];
        o->he = h;
        o->ang = tangent_angle(nodes.p[f], nodes.p[he_to(e, h)], he_bulge(e, h), 0);
    }
    for (int i = 0; i < nodes.n; i++) {
        qsort(outs + ostart[i], (size_t) (ostart[i + 1] - ostart[i]), sizeof(Out), cmp_out);
        for (int k = ostart[i]; k < ostart[i + 1]; k++) pos[outs[k].he] = k;
    }

    /* faces, each traced with its inside on the left: leaving a corner, take the sharpest left
     * turn, which is the next outgoing half-edge clockwise from the one we came back along */
    char *seen = calloc((size_t) nh + 1, 1);
    Face *faces = NULL;
    int nf = 0, fcap = 0;
    int *tmp = malloc(sizeof(int) * (size_t) (nh + 1));
    for (int h0 = 0; h0 < nh; h0++) {
        if (!e[h0 / 2].alive || seen[h0]) continue;
        int m = 0, h = h0;
        double area = 0;
        int first_wall = nw;
        while (!seen[h]) {
            seen[h] = 1;
            tmp[m++] = h;
            area += seg_area(nodes.p[he_from(e, h)], nodes.p[he_to(e, h)], he_bulge(e, h));
            if (he_wall(e, h ^ 1) < first_wall) first_wall = he_wall(e, h ^ 1);
            int v = he_to(e, h), k = pos[h ^ 1];
            h = outs[k == ostart[v] ? ostart[v + 1] - 1 : k - 1].he;
        }
        if (h != h0 || area <= 1e-9) continue; /* outer boundaries run clockwise */
        faces = grow(faces, &fcap, nf + 1, sizeof(Face));
        faces[nf].he = malloc(sizeof(int) * (size_t) m);
        memcpy(faces[nf].he, tmp, sizeof(int) * (size_t) m);
        faces[nf].n = m;
        faces[nf].area = area;
        faces[nf].first_wall = first_wall;
        nf++;
    }
    if (nf > 1) qsort(faces, (size_t) nf, sizeof(Face), cmp_face);

    Buf b = {0};
    if (nf > 0) {
        Pieces rooms = {0};
        Srcs srcs = {0};
        int *ring_starts = malloc(sizeof(int) * (size_t) (nf + 1));
        buf_str(&b, "{\"innerLines\":{\"regions\":[");
        for (int f = 0; f < nf; f++) {
            Face *fc = &faces[f];
            Poly q = {0};
            double perimeter = 0;
            ring_starts[f] = rooms.n;
            for (int k = 0; k < fc->n; k++) {
                int h = fc->he[k];
                P2 a = nodes.p[he_from(e, h)], z = nodes.p[he_to(e, h)];
                double bu = he_bulge(e, h);
                int wall = he_wall(e, h);
                perimeter += seg_length(a, z, bu);
                P2 c = pt(0, 0);
                double r, th;
                int arc = arc_of(a, z, bu, &c, &r, &th);
                int src = src_add(&srcs, arc, c, w[wall].id);
                int steps = arc ? arc_steps(bu) : 1;
                for (int s = 0; s < steps; s++) {
                    P2 p0 = s ? seg_point(a, z, bu, (double) s / steps) : a;
                    P2 p1 = s + 1 < steps ? seg_point(a, z, bu, (double) (s + 1) / steps) : z;
                    poly_add(&q, p0);
                    piece_add(&rooms, p0, p1, src);
                }
            }
            P2 center = inner_center(&q);
            free(q.p);

            if (f) buf_str(&b, ",");
            buf_str(&b, "{\"centerPoint\":");
            buf_point(&b, center, 0);
            buf_str(&b, ",\"area\":");
            buf_num(&b, fc->area);
            buf_str(&b, ",\"perimeter\":");
            buf_num(&b, perimeter);
            buf_str(&b, ",\"segment\":[");
            /* clockwise: the face's half-edges backwards, each walked the other way; the ring
             * starts at the earliest drawn wall */
            int start = 0;
            for (int k = 0; k < fc->n; k++)
                if (he_wall(e, fc->he[k] ^ 1) == fc->first_wall) { start = k; break; }
            for (int k = 0; k < fc->n; k++) {
                int h = fc->he[(start - k + fc->n) % fc->n] ^ 1;
                if (k) buf_str(&b, ",");
                buf_str(&b, "{\"startPoint\":");
                buf_point(&b, nodes.p[he_from(e, h)], he_bulge(e, h));
                buf_str(&b, ",\"endPoint\":");
                buf_point(&b, nodes.p[he_to(e, h)], 0);
                buf_str(&b, ",\"Id\":");
                buf_json_str(&b, w[he_wall(e, h)].id);
                buf_str(&b, "}");
            }
            buf_str(&b, "]}");
        }
        ring_starts[nf] = rooms.n;
        buf_str(&b, "]},\"outLines\":{\"segment\":[");
        write_outline(&b, &rooms, ring_starts, nf, &srcs, wall_width > 0 ? wall_width : 0);
        buf_str(&b, "]}}");
        free(ring_starts);
        free(rooms.v);
        free(srcs.v);
    } else {
        buf_add(&b, "", 0);
    }

    for (int f = 0; f < nf; f++) free(faces[f].he);
    free(faces);
    free(tmp);
    free(seen);
    free(fill);
    free(pos);
    free(ostart);
    free(outs);
    free(deg);
    free(e);
    free(nodes.p);
    free(w);
    json_free(root);
    return b.s;
}

/* ------------------------------------------------------------------ GetCenterLine */

typedef struct { P2 a, b; double bulge, thickness; const char *id; } Line;

/* Intersection of the lines through p along angle ap and through q along angle aq. */
static int meet(P2 p, double ap, P2 q, double aq, P2 *x) {
    P2 u = pt(cos(ap), sin(ap)), v = pt(cos(aq), sin(aq));
    double c = cross(u, v);
    if (fabs(c) < 0.02) return 0; /* nearly straight on: no corner to find */
    *x = add(p, mul(u, cross(sub(q, p), v) / c));
    return 1;
}

static char *center_lines(const char *regions_json) {
    JVal *root = json_parse(regions_json);
    Line *out = NULL;
    int nout = 0, ocap = 0;
    for (int r = 0; root && root->t == J_ARR && r < root->n; r++) {
        Wall *w = NULL;
        int n = read_walls(jget(root->items[r], "borders"), &w);
        if (n <= 0) { free(w); continue; }
        double area = 0;
        for (int i = 0; i < n; i++) area += seg_area(w[i].a, w[i].b, w[i].bulge);
        double side = area >= 0 ? 1 : -1; /* +1: the room is on the left, outside is on the right */

        Line *m = malloc(sizeof(Line) * (size_t) n);
        for (int i = 0; i < n; i++) {
            double d = w[i].thickness > 0 ? w[i].thickness / 2 : 0;
            P2 c; double rad, th;
            m[i].bulge = w[i].bulge;
            m[i].thickness = w[i].thickness;
            m[i].id = w[i].id;
            if (arc_of(w[i].a, w[i].b, w[i].bulge, &c, &rad, &th)) {
                /* a concentric arc: away from the centre when the centre is on the room's side */
                double nr = rad + d * side * (th > 0 ? 1 : -1);
                if (nr > 1e-6) {
                    m[i].a = add(c, mul(sub(w[i].a, c), nr / rad));
                    m[i].b = add(c, mul(sub(w[i].b, c), nr / rad));
                    continue;
                }
                m[i].bulge = 0;
            }
            P2 nrm = mul(right_normal(sub(w[i].b, w[i].a)), side * d);
            m[i].a = add(w[i].a, nrm);
            m[i].b = add(w[i].b, nrm);
        }
        /* neighbouring middle lines meet where their directions cross */
        P2 *corner = malloc(sizeof(P2) * (size_t) n);
        char *has = calloc((size_t) n, 1);
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            if (n < 2 || dist(w[i].b, w[j].a) > JOIN_TOL) continue;
            P2 x;
            double dmax = fmax(w[i].thickness, w[j].thickness);
            if (meet(m[i].b, tangent_angle(m[i].a, m[i].b, m[i].bulge, 1), m[j].a,
                     tangent_angle(m[j].a, m[j].b, m[j].bulge, 0), &x) &&
                dist(x, w[i].b) <= 4 * dmax + 1e-6) {
                corner[i] = x;
            } else {
                corner[i] = mul(add(m[i].b, m[j].a), 0.5);
            }
            has[i] = 1;
        }
        for (int i = 0; i < n; i++)
            if (has[i]) { m[i].b = corner[i]; m[(i + 1) % n].a = corner[i]; }
        for (int i = 0; i < n; i++) {
            int dup = 0;
            for (int k = 0; k < nout && !dup; k++)
                dup = (dist(out[k].a, m[i].a) < 1e-3 && dist(out[k].b, m[i].b) < 1e-3) ||
                      (dist(out[k].a, m[i].b) < 1e-3 && dist(out[k].b, m[i].a) < 1e-3);
            if (dup || dist(m[i].a, m[i].b) < EPS) continue;
            out = grow(out, &ocap, nout + 1, sizeof(Line));
            out[nout++] = m[i];
        }
        free(has);
        free(corner);
        free(m);
        free(w);
    }

    Buf b = {0};
    buf_str(&b, "[");
    for (int i = 0; i < nout; i++) {
        Line *l = &out[i];
        double ang = atan2(l->b.y - l->a.y, l->b.x - l->a.x) * 180 / M_PI;
        if (ang < 0) ang += 360;
        if (i) buf_str(&b, ",");
        buf_str(&b, "{\"Id\":");
        buf_json_str(&b, l->id);
        buf_str(&b, ",\"startPoint\":");
        buf_point(&b, l->a, fabs(l->bulge) < 1e-6 ? 0 : l->bulge);
        buf_str(&b, ",\"endPoint\":");
        buf_point(&b, l->b, 0);
        buf_str(&b, ",\"distance\":");
        buf_num(&b, dist(l->a, l->b));
        buf_str(&b, ",\"angle\":");
        buf_num(&b, ang);
        buf_str(&b, ",\"select\":false,\"thickness\":");
        buf_num(&b, l->thickness);
        buf_str(&b, "}");
    }
    buf_str(&b, "]");
    free(out);
    json_free(root); /* the ids written above point into the parsed text, so it goes last */
    return b.s;
}

/* ------------------------------------------------------------------ JNI */

JNIEXPORT jstring JNICALL
Java_com_kc_intelpaint_draw_graph_DrawController_closeRoom(JNIEnv *env, jobject self, jfloat wallWidth, jstring wallLines) {
    (void) self;
    if (!wallLines) return (*env)->NewStringUTF(env, "");
    const char *in = (*env)->GetStringUTFChars(env, wallLines, NULL);
    if (!in) return NULL;
    char *reply = close_room(in, wallWidth);
    (*env)->ReleaseStringUTFChars(env, wallLines, in);
    jstring s = (*env)->NewStringUTF(env, reply);
    free(reply);
    return s;
}

JNIEXPORT jstring JNICALL
Java_com_kc_intelpaint_draw_graph_DrawController_GetCenterLine(JNIEnv *env, jobject self, jstring regionsjson) {
    (void) self;
    if (!regionsjson) return (*env)->NewStringUTF(env, "[]");
    const char *in = (*env)->GetStringUTFChars(env, regionsjson, NULL);
    if (!in) return NULL;
    char *reply = center_lines(in);
    (*env)->ReleaseStringUTFChars(env, regionsjson, in);
    jstring s = (*env)->NewStringUTF(env, reply);
    free(reply);
    return s;
}
