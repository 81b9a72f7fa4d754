"""Stand-in for the app's server: computes every answer from data.json beside it and serves on loopback.

Run: python3 stubs/server.py [port]  (18080 by default, the port of the host setting in src/main/res/values/strings.xml)
"""
import json
import math
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
USERS = {u['id']: u for u in DATA['users']}
PAGE = 4  # lives on one page of the nearby list
NEAR_KM, MAP_KM = 50, 20  # how far the nearby list and the map markers reach


def km(lng1, lat1, lng2, lat2):
    p = math.pi / 180
    a = math.sin((lat2 - lat1) * p / 2) ** 2 + \
        math.cos(lat1 * p) * math.cos(lat2 * p) * math.sin((lng2 - lng1) * p / 2) ** 2
    return 12742 * math.asin(math.sqrt(a))


def rank(u, key):
    return sorted(DATA['users'], key=lambda v: -v[key]).index(u) + 1


def find(uid, live=False):
    if uid not in USERS:
        raise ValueError('用户不存在')
    if live and 'live' not in USERS[uid]:
        raise ValueError('主播未开播')
    return USERS[uid]


class Handler(BaseHTTPRequestHandler):
    def user(self, u):
        return {'id': u['id'], 'uid': u['id'], 'user_nicename': u['user_nicename'], 'sex': u['sex'],
                'avatar': 'http://%s/avatar/%s.png' % (self.headers['Host'], u['id'])}

    def live(self, u, q=None):
        bean = dict(self.user(u), title=u['live']['title'], lng=str(u['live']['lng']), lat=str(u['live']['lat']))
        if q:
            bean['distance'] = km(float(q['lng']), float(q['lat']), u['live']['lng'], u['live']['lat'])
        return bean

    def nearby(self, q, reach):
        found = sorted((self.live(u, q) for u in DATA['users'] if 'live' in u), key=lambda b: b['distance'])
        return [dict(b, distance='%.1fkm' % b['distance']) for b in found if b['distance'] <= reach]

    def answer(self, service, q):
        if service == 'Home.getNear':
            p = int(q['p'])
            return self.nearby(q, NEAR_KM)[(p - 1) * PAGE:p * PAGE]
        if service == 'Home.getRuleNearby':
            return self.nearby(q, MAP_KM)
        if service == 'Home.getLngLat':
            if q['address'] not in DATA['places']:
                raise ValueError('地址无法解析')
            lng, lat = DATA['places'][q['address']]
            return [{'location': {'lng': lng, 'lat': lat}}]
        if service == 'Live.getOrangeLevel':
            u = find(q['uid'])
            return [{'userinfo': self.user(u), 'show_ranking': rank(u, 'score'), 'music_ranking': rank(u, 'music_score')}]
        if service in ('Live.getOrangeUserList', 'Live.getMusicOrangeList'):
            key = 'score' if service == 'Live.getOrangeUserList' else 'music_score'
            return [dict(self.user(u), userinfo=self.user(u), score=str(u[key]), is_leavel=int('live' in u),
                         islive=str(int('live' in u))) for u in sorted(DATA['users'], key=lambda v: -v[key])]
        if service == 'Live.getLiveInfo':
            return [self.live(find(q['liveuid'], True))]
        if service == 'Live.checkLive':
            return [{'type': find(q['liveuid'], True)['live'].get('type', 0), 'live_sdk': 0, 'room_type': 0}]
        if service == 'User.getUserHome':
            return [self.user(find(q['touid']))]
        raise ValueError('接口不存在')

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path.startswith('/avatar/'):
            with open(os.path.join(HERE, 'avatar.png'), 'rb') as f:
                return self.send(f.read(), 'image/png')
        if url.path == '/near_map':
            rows = ''.join('<li>%s %s %s</li>' % (b['user_nicename'], b['title'], b['distance'])
                           for b in self.nearby(q, NEAR_KM))
            return self.send(('<html><meta charset="utf-8"><ul>%s</ul></html>' % rows).encode(), 'text/html')
        try:
            data = {'code': 0, 'msg': '', 'info': self.answer(q.get('service'), q)}
        except (KeyError, ValueError) as e:  # a missing or wrong parameter, or an unknown user, place or service
            data = {'code': 1001, 'msg': str(e), 'info': []}
        self.send(json.dumps({'ret': 200, 'data': data}, ensure_ascii=False).encode(), 'application/json')

    def send(self, body, kind):
        self.send_response(200)
        self.send_header('Content-Type', kind + '; charset=utf-8')
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 18080), Handler).serve_forever()
